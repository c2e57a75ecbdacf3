/*
 * Hosts a Credential Manager request for a Google ID token inside its own activity. The request
 * starts from onCreate, using the web client ID from the WebClientId intent extra. The first
 * request offers only previously authorized accounts, a GetCredentialException retries once with
 * all accounts, and a second failure ends in setError. Each handled outcome goes to
 * GoogleAuthBridge.setToken as a token or as a null token with an error, and then the activity
 * finishes. onDestroy informs the bridge through setActivityDestroyed. errorLog collects a trace
 * of the steps and is passed on only when the sign-up attempt fails.
 */
package games.lessmore.google_signin_library

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialException

import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoogleCredentialsActivity : ComponentActivity() {
    val TAG: String = "GoogleCredentialsA"
    lateinit var _appContext: Context;
    lateinit var _credentialManager: CredentialManager;
    lateinit var _webClientId: String;
    /**
     * Grows across both attempts and is never cleared, so the sign-up failure message also holds
     * the sign-in attempt's trace.
     */
    var errorLog: String = "";

    private fun handleFailure(e: GetCredentialException, isSignUp: Boolean) {
        if (isSignUp) {
            errorLog += "No credentials!\n";
            errorLog += "${e.message}\n";
            errorLog += e.stackTraceToString();
            setError(errorLog)
        } else {
            startSignUp()
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type yields a token. Any other credential
     * kind, a custom credential of another type or a token that fails to parse is reported as an
     * error and closes the activity.
     */
    private fun handleSignIn(result: GetCredentialResponse) {
        errorLog += "result: ${result}\n";
        val credential = result.credential
        errorLog += "credential: ${credential}\n";
        when (credential) {
            is PublicKeyCredential -> {
                errorLog += "is PublicKeyCredential\n";
                setError("PublicKeyCredential")
            }
            is PasswordCredential -> {
                errorLog += "is PasswordCredential\n";
                setError("PublicKeyCredential")
            }
            is CustomCredential -> {
                errorLog += "is CustomCredential\n";
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        Log.d(TAG, "Received google id token")
                        GoogleAuthBridge.setToken(googleIdTokenCredential.idToken, null);
                        finish()
                    } catch (e: GoogleIdTokenParsingException) {
                        setError("Invalid token")
                    }
                } else {
                    setError("Unexpected type of credential: " + credential)
                }
            }
            else -> setError("Unexpected type of credential")
        }
    }

    private fun setError(error: String) {
        Log.w(TAG, error);
        GoogleAuthBridge.setToken(null, error);
        finish();
    }

    private fun startCredentialRequest(request: GetCredentialRequest, isSignUp: Boolean) {
        // getCredential suspends, so it runs in a coroutine and onCreate returns at once. Only
        // GetCredentialException is caught here, so exceptions of other types do not trigger the
        // sign-up retry.
        GlobalScope.launch {
            try {
                errorLog += "call getCredential\n";
                val result = _credentialManager.getCredential(
                    request = request,
                    context = this@GoogleCredentialsActivity,
                )
                errorLog += "get credential result: ${result}\n";
                handleSignIn(result)
            } catch (e: GetCredentialException) {
                handleFailure(e, isSignUp)
            }
        }
    }

    private fun startSignIn() {
        // Restricted to accounts already authorized for this app, so a user with none gets a
        // GetCredentialException and moves on to startSignUp.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(true)
            .setServerClientId(_webClientId)
            .build()

        startCredentialRequest(
            GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build(),
            false
        )
    }

    private fun startSignUp()
    {
        // Same option without the authorized-account filter, so any Google account on the device
        // can be chosen.
        val signUpWithGoogleOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(_webClientId)
            .build()

        startCredentialRequest(
            GetCredentialRequest.Builder()
                .addCredentialOption(signUpWithGoogleOption).build(),
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _appContext = applicationContext;
        _credentialManager = CredentialManager.create(_appContext)
        // Assigned before the extra check so that the lateinit property is initialized when
        // startSignIn builds its option.
        _webClientId = "";
        if(intent.hasExtra("WebClientId")) {
            _webClientId = intent.getStringExtra("WebClientId")!!;
        }
        startSignIn()
    }

    override fun onDestroy() {
        super.onDestroy()
        GoogleAuthBridge.setActivityDestroyed();
    }
}
