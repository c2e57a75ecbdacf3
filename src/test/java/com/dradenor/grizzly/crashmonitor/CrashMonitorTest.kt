/*
 * Tests CrashMonitorImpl under Robolectric by letting a worker thread die with an uncaught
 * exception. With normal crashes enabled, the throwable goes to Crashlytics and then to whichever
 * handler was the default before startMonitor, and stopMonitor reinstalls that handler. With them
 * disabled, a dialog shows the given title and message, and its OK button kills the process. The
 * default handler is JVM-wide, so each test puts the captured one back afterwards.
 */
package com.dradenor.grizzly.crashmonitor

import android.app.AlertDialog
import android.content.Context
import android.os.Process
import com.google.firebase.crashlytics.FirebaseCrashlytics
import games.lessmore.google_signin_library.SignInDevice.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class CrashMonitorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test instance is built, before any test installs a monitor, so restore can
     * undo whatever a test (even a failing one) left installed.
     */
    private val systemHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() = Thread.setDefaultUncaughtExceptionHandler(systemHandler)

    /** The game crashes on a thread of its own. */
    private fun crash(): Throwable {
        val crash = IllegalStateException("game crashed")
        val thread = Thread { throw crash }
        thread.start()
        // The uncaught exception is dispatched on the dying thread itself, so the default handler
        // has run by the time join returns.
        thread.join()
        return crash
    }

    @Test
    fun normalCrashIsRecordedAndHandedToTheEarlierHandler() {
        val seen = mutableListOf<Throwable>()
        // Stands in for the system handler and records the throwable instead of ending the
        // process, so the hand-off can be observed.
        val earlier = Thread.UncaughtExceptionHandler { _, e -> seen += e }
        Thread.setDefaultUncaughtExceptionHandler(earlier)
        val crashlytics = mock(FirebaseCrashlytics::class.java)
        val monitor = CrashMonitorImpl(context, crashlytics, "Oops", "The game stopped", true)

        monitor.startMonitor()
        val crash = crash()
        verify(crashlytics).recordException(crash)
        assertEquals(listOf(crash), seen)

        monitor.stopMonitor()
        // stopMonitor must reinstall the very object that was default before, not a wrapper around
        // it.
        assertSame(earlier, Thread.getDefaultUncaughtExceptionHandler())
    }

    @Test
    fun crashShowsTheMessageAndOkEndsTheProcess() {
        // A null Crashlytics client is passed here, so only the dialog path can produce any
        // effect.
        val monitor = CrashMonitorImpl(context, null, "Oops", "The game stopped", false)
        monitor.startMonitor()
        crash()
        // The dialog is built on a thread the handler starts, so it may not exist yet when crash()
        // returns; this polls for up to five seconds.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Oops", shadowOf(dialog).title)
        assertEquals("The game stopped", shadowOf(dialog).message)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The kill may not be recorded yet when performClick returns, so poll before asserting.
        waitUntil { ShadowProcess.wasKilled(Process.myPid()) }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        monitor.stopMonitor()
    }
}
