/*
 * Wraps a One Tap SignInClient so that signIn turns a web client ID into an IntentSender for the
 * caller to launch, and getSignInCredentials reads the credential back from the Intent that launch
 * returns. A signIn failure is reported through GoogleAuthBridge.setToken with a null token and
 * then rethrown. signOut clears both the One Tap session and Firebase auth.
 */
package games.lessmore.google_signin_library

import android.content.Intent
import android.content.IntentSender
import android.util.Log

import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.tasks.await

class GoogleAuthUiClient(
    private val oneTapClient: SignInClient,
) {
    val TAG: String = "GoogleAuthUiClient"
    /**
     * Asks for Google ID tokens for the given server client ID from any account on the device, not
     * only accounts already authorized, and turns on auto-select.
     */
    private fun buildSignInRequest(webClientId: String): BeginSignInRequest {
        return BeginSignInRequest.Builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(webClientId)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
    }

    fun getSignInCredentials(intent: Intent): SignInCredential {
        return oneTapClient.getSignInCredentialFromIntent(intent)
    }

    suspend fun signIn(webClientId: String): IntentSender? {
        try {
            // Yields null when the awaited result or its pending intent is null, and the caller
            // then has nothing to launch.
            return oneTapClient.beginSignIn(
                buildSignInRequest(webClientId)
            ).await()?.pendingIntent?.intentSender;
        }
        catch(e: Exception) {
            Log.w(TAG, "GoogleAuthUiClient signIn error!");
            GoogleAuthBridge.setToken(null, "UiClient sign in error")
            e.printStackTrace()
            throw e;
        }
    }

    suspend fun signOut() {
        try {
            // Firebase sign-out runs only if the One Tap sign-out completes, because any exception
            // jumps straight to the catch.
            oneTapClient.signOut().await()
            Firebase.auth.signOut()
        } catch (e: Exception) {
            e.printStackTrace()
            // Other errors are swallowed, but cancellation is rethrown so the coroutine that
            // called signOut still stops.
            if(e is CancellationException) {
                throw e
            }
        }
    }
}
