package com.dradenor.grizzly.crashmonitor

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.os.Process
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CustomExceptionHandlerImpl(
    private val mContext: Context,
    private val mCrashLytics: FirebaseCrashlytics?,
    private val mTitle: String,
    private val mMessage: String,
    private val mNormalCrashEnabled: Boolean
) : Thread.UncaughtExceptionHandler {
    // startMonitor creates this handler before installing it, so this is the earlier default.
    private val mDefaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        mCrashLytics?.recordException(throwable)
        if (mNormalCrashEnabled) {
            mDefaultHandler?.uncaughtException(thread, throwable)
            return
        }
        // The crashing thread may be the main one, whose looper no longer runs.
        Thread {
            Looper.prepare()
            AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok) { _, _ -> Process.killProcess(Process.myPid()) }
                .show()
            Looper.loop()
        }.start()
    }
}
