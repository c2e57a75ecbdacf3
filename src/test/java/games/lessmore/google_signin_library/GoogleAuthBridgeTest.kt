/*
 * Exercises the static GoogleAuthBridge, which a caller starts with an Activity and a client id
 * and then polls for done, success, token and error. Covers a picked account's token, the failure
 * when no account exists for sign-in or sign-up, and cancellation when the host activity is
 * destroyed while sign-in is still pending.
 */
package games.lessmore.google_signin_library

import android.app.Activity
import com.google.android.gms.auth.api.identity.GoogleAccounts
import games.lessmore.google_signin_library.SignInDevice.ANN
import games.lessmore.google_signin_library.SignInDevice.BOB
import games.lessmore.google_signin_library.SignInDevice.CLIENT_ID
import games.lessmore.google_signin_library.SignInDevice.assertBridgeHoldsTokenOf
import games.lessmore.google_signin_library.SignInDevice.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleAuthBridgeTest {
    private val player = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun signInGivesThePickedAccountsToken() {
        SignInDevice.setUp(listOf(ANN, BOB))
        GoogleAuthBridge.startGoogleSignIn(player, CLIENT_ID)
        // The bridge is only polled, so waiting means running the main looper until it reports
        // done.
        waitUntil { GoogleAuthBridge.isSignInDone() }
        assertBridgeHoldsTokenOf(ANN)
    }

    @Test
    fun withNoAccountSignInAndSignUpFail() {
        SignInDevice.setUp(emptyList())
        GoogleAuthBridge.startGoogleSignIn(player, CLIENT_ID)
        waitUntil { GoogleAuthBridge.isSignInDone() }
        assertFalse(GoogleAuthBridge.isSignInSuccessful())
        assertNull(GoogleAuthBridge.getToken())
        // Only the start of the message is fixed; more text may follow it.
        assertTrue(GoogleAuthBridge.getError().startsWith("No credentials!"))
    }

    @Test
    fun destroyingTheActivityCancelsAPendingSignIn() {
        SignInDevice.setUp(listOf(ANN))
        // Holding the accounts keeps the user from picking one, so the sign-in stays pending.
        synchronized(GoogleAccounts) {
            GoogleAuthBridge.startGoogleSignIn(player, CLIENT_ID)
            assertFalse(GoogleAuthBridge.isSignInDone())
            // Destroying the activity must end the pending sign-in at once: done, not successful,
            // with the cancel message.
            GoogleAuthBridge.setActivityDestroyed()
            assertTrue(GoogleAuthBridge.isSignInDone())
            assertFalse(GoogleAuthBridge.isSignInSuccessful())
            assertEquals("Google login cancelled!", GoogleAuthBridge.getError())
        }
        // Releasing the lock lets the blocked pick in GoogleAccounts finish; its token is expected
        // to reach the bridge even after the cancellation, and this waits for it.
        waitUntil { GoogleAuthBridge.getToken() != null }
    }
}
