/*
 * Tests GoogleSignInActivity, the One Tap path, which launches the stub account sheet as an
 * IntentSender request and reports the result to GoogleAuthBridge. Answering the sheet with an
 * account gives that account's token. A cancelled result without data fails with an empty error. A
 * missing web client id finishes the activity with an error.
 */
package games.lessmore.google_signin_library

import android.app.Activity
import android.content.Intent
import games.lessmore.google_signin_library.SignInDevice.BOB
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleSignInActivityTest {
    private fun start(webClientId: String?): GoogleSignInActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoogleSignInActivity::class.java)
        // Leaving the extra out lets the missing-id case be covered.
        if (webClientId != null) intent.putExtra(GoogleAuthBridge.CLIENT_ID, webClientId)
        return Robolectric.buildActivity(GoogleSignInActivity::class.java, intent).setup().get()
    }

    @Test
    fun thePickedAccountsTokenReachesTheBridge() {
        SignInDevice.setUp(listOf(BOB))
        val activity = start(CLIENT_ID)
        // Plays the user by returning the first account on the sheet as RESULT_OK.
        SignInDevice.answerAccountSheet(activity)
        waitUntil { activity.isFinishing }
        assertBridgeHoldsTokenOf(BOB)
    }

    @Test
    fun aResultWithoutDataFailsWithAnEmptyError() {
        SignInDevice.setUp(listOf(BOB))
        val activity = start(CLIENT_ID)
        // The sheet is launched asynchronously, and the answer must carry its request code, so
        // wait until the request exists.
        waitUntil { shadowOf(activity).lastIntentSenderRequest != null }
        // A null data intent with RESULT_CANCELED stands for a user who dismissed the sheet.
        shadowOf(activity).callOnActivityResult(
            shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
        waitUntil { activity.isFinishing }
        assertFalse(GoogleAuthBridge.isSignInSuccessful())
        // In this case the error is empty, not null.
        assertEquals("", GoogleAuthBridge.getError())
    }

    @Test
    fun aMissingWebClientIdFinishesWithAnError() {
        val activity = start(null)
        // No wait is needed: without an id the activity finishes during setup.
        assertTrue(activity.isFinishing)
        assertFalse(GoogleAuthBridge.isSignInSuccessful())
        assertEquals("No web client id", GoogleAuthBridge.getError())
    }
}
