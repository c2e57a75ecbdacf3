/*
 * Runs a Credential Manager flow for a Google ID token and reports the outcome through
 * GoogleAuthBridge.setToken, either as a token with a null error or as a null token with an error
 * message. startSignIn is the public entry and launches its request in GlobalScope. Any failure
 * falls back once to startSignUp with a Sign in with Google option, and a failure there ends in
 * setError. The CredentialManager is built in init from appContext, while the request itself runs
 * against activityContext.
 */
package games.lessmore.google_signin_library

import android.content.Context
import android.util.Log

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoogleCredentials(var appContext: Context,
                        var activityContext: Context,
                        var webClientId: String)
{
    val TAG: String = "GoogleCredentials"
    var credentialManager: CredentialManager

    init{
        credentialManager = CredentialManager.create(appContext)
    }

    /**
     * isSignUp marks the second attempt. A failed sign-in becomes sign-up, and a failed sign-up
     * ends the chain, so a startSignIn call runs at most two requests.
     */
    private fun handleFailure(e: Exception, isSignUp: Boolean) {
        if (isSignUp) {
            setError( "No credentials! \n${e.message}")
        } else {
            startSignUp()
        }
    }

    private fun handleSignIn(result: GetCredentialResponse) {
        // If createFrom throws, the catch in startCredentialRequest handles it as a failed
        // request, which turns a sign-in attempt into sign-up.
        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(result.credential.data)
        GoogleAuthBridge.setToken(googleIdTokenCredential.idToken, null)
    }

    private fun setError(error: String) {
        Log.w(TAG, error);
        GoogleAuthBridge.setToken(null, error)
    }

    private fun startCredentialRequest(request: GetCredentialRequest, isSignUp: Boolean) {
        // getCredential suspends, so the request runs in a coroutine and this method returns
        // before any result exists. Every Exception goes to handleFailure, not only credential
        // errors.
        GlobalScope.launch {
            try {
                val result = credentialManager.getCredential(
                    request = request,
                    context = activityContext,
                )
                handleSignIn(result)
            } catch (e: Exception) {
                handleFailure(e, isSignUp)
            }
        }
    }

    private fun startSignUp()
    {
        val signUpWithGoogleOption = GetSignInWithGoogleOption
            .Builder(webClientId)
            .build()

        startCredentialRequest(
            GetCredentialRequest.Builder()
                .addCredentialOption(signUpWithGoogleOption).build(),
            true
        )
    }

    fun startSignIn() {
        // Offers every Google account on the device without auto-select, unlike the
        // authorized-only filter used by the activity variant.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setAutoSelectEnabled(false)
            .setServerClientId(webClientId)
            .build()

        startCredentialRequest(
            GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build(),
            false
        )
    }
}
