/*
 * Starts GoogleCredentialsActivity with the client id extra, waits for it to finish by itself, and
 * checks what it left in GoogleAuthBridge and in its errorLog. One unauthorized account takes two
 * getCredential calls, the authorized-only one and then a sign-up, and its token reaches the
 * bridge. The split count is pieces minus one: two "call getCredential" lines give three pieces,
 * hence 2. With no account, the bridge's error is the whole log.
 */
package games.lessmore.google_signin_library

import android.content.Intent
import games.lessmore.google_signin_library.SignInDevice.ANN
import games.lessmore.google_signin_library.SignInDevice.CLIENT_ID
import games.lessmore.google_signin_library.SignInDevice.assertBridgeHoldsTokenOf
import games.lessmore.google_signin_library.SignInDevice.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GoogleCredentialsActivityTest {
    private fun start(): GoogleCredentialsActivity {
        // The activity reads the client id from this extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), GoogleCredentialsActivity::class.java)
            .putExtra(GoogleAuthBridge.CLIENT_ID, CLIENT_ID)
        val activity = Robolectric.buildActivity(GoogleCredentialsActivity::class.java, intent).setup().get()
        // setup only starts the credential request; the activity finishes itself once the request
        // ends, which can be later.
        waitUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun unauthorizedAccountSignsUpAndTheTokenReachesTheBridge() {
        SignInDevice.setUp(listOf(ANN))
        val activity = start()
        assertTrue(activity.isFinishing)
        assertBridgeHoldsTokenOf(ANN)
        // The authorized-only request found nothing, so a second, sign-up request ran.
        assertEquals(2, activity.errorLog.split("call getCredential\n").size - 1)
    }

    @Test
    fun withNoAccountTheBridgeGetsTheErrorLog() {
        SignInDevice.setUp(emptyList())
        val activity = start()
        assertTrue(activity.isFinishing)
        assertFalse(GoogleAuthBridge.isSignInSuccessful())
        // The bridge gets the whole log, not just the last error.
        assertEquals(activity.errorLog, GoogleAuthBridge.getError())
        assertTrue(activity.errorLog.contains("No credentials!\n"))
    }
}
