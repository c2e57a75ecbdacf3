package games.lessmore.google_signin_library

import android.app.Activity
import android.util.Log
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages Google Sign-In and authentication state using Jetpack Credential Manager.
 */
class Auth {
    /**
     * SupervisorJob keeps one failed request from cancelling the scope. Dispatchers.Main means the
     * state fields are written on the main thread once each withContext block returns.
     */
    private val authScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Indicates if an authentication operation is in progress. */
    var loading: Boolean = false

    /** Holds the current user's Google ID. */
    var userId: String = ""

    /** Holds the current user's Google ID token. */
    var userToken: String = ""

    /** Indicates if the user is currently signed in. */
    var signedIn: Boolean = false

    var clientId: String = ""

    /**
     * Each request gets a fresh random UUID string as its nonce, so no two requests share one.
     */
    private fun generateNonce(): String = UUID.randomUUID().toString()

    /**
     * Handles failures during sign-in/sign-up attempts.
     * If retrying is not allowed, ends the attempt as failed.
     * Otherwise, if an initial sign-in attempt fails, it proceeds to attempt sign-up.
     */
    private fun handleFailure(currentActivity: Activity, e: GetCredentialException, retryWithSignup: Boolean) {
        Log.w(TAG, "Handling GetCredentialException. RetryWithSignup: $retryWithSignup. Exception type: ${e.type}, Message: ${e.message}")
        if (!retryWithSignup) {
            // This means signUp() itself failed (or was cancelled by the user during an explicit signUp flow).
            // Do NOT retry signUp() again as it could lead to a redirect loop.
            Log.w(TAG, "Sign-in attempt failed and will not retry with sign-up UI.")
            loading = false
            signedIn = false // Ensure signedIn is false
        } else {
            // This means an initial interactive signIn() was attempted and failed.
            // Try explicit sign-up. Pass retryWithSignup = false to this attempt.
            Log.w(TAG, "Interactive sign-in failed. Exception type: ${e.type}. Message: ${e.message}. Will attempt explicit signUp flow.")
            // The chain stops after one sign-up attempt because signUp() always passes false for
            // retryWithSignupOnFailure. A failed sign-up therefore ends in the branch above and
            // never loops.
            signUp(currentActivity) // If this signUp attempt fails, signUp() will call handleFailure with retryWithSignup=false
        }
    }

    /**
     * Handles the response from a successful sign-in attempt.
     * Parses the Google ID Token and updates user-related state.
     */
    private fun handleSignIn(result: GetCredentialResponse) {
        try {
            // createFrom throws GoogleIdTokenParsingException when the credential data is not a
            // Google ID token. In that case none of the user fields below are assigned.
            val credential = GoogleIdTokenCredential.createFrom(result.credential.data)
            signedIn = true
            userId = credential.id // Store the Google User ID.
            userToken = credential.idToken // Store the Google ID Token.
            loading = false
            Log.i(TAG, "Sign-in successful. User ID: $userId")
        } catch (e: GoogleIdTokenParsingException) {
            Log.e(TAG, "Received an invalid Google ID token response", e)
            loading = false
            signedIn = false
        }
    }

    private fun signInInternal(currentActivity: Activity, isSilentAttempt: Boolean, retryWithSignupOnFailure: Boolean) {
        // A silent attempt turns on both auto-select and the authorized-accounts filter. An
        // interactive attempt turns both off, so the chooser lists every account.
        val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
            .setServerClientId(clientId)
            .setNonce(generateNonce())
            .setAutoSelectEnabled(isSilentAttempt) // Passive if true.
            .setFilterByAuthorizedAccounts(isSilentAttempt) // For silent, only use authorized accounts.
            .build()

        if (isSilentAttempt) {
            Log.d(TAG, "Configuring GetGoogleIdOption for SILENT sign-in. FilterByAuthorizedAccounts=true, AutoSelectEnabled=true")
        } else {
            Log.d(TAG, "Configuring GetGoogleIdOption for INTERACTIVE sign-in. FilterByAuthorizedAccounts=false (default), AutoSelectEnabled=false")
        }

        val requestBuilder = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)

        // For silent attempts the request prefers credentials that are immediately available. With
        // no saved account ready, it fails instead of opening a chooser, and the silent path then
        // ends without sign-up.
        if (isSilentAttempt) {
            requestBuilder.setPreferImmediatelyAvailableCredentials(true)
            Log.d(TAG, "Setting preferImmediatelyAvailableCredentials to TRUE for CredentialRequest.")
        }

        val request = requestBuilder.build()
        startSignIn(currentActivity, request, retryWithSignupOnFailure)
    }

    /**
     * Initiates the sign-up process.
     * Uses `GetGoogleIdOption` with `setFilterByAuthorizedAccounts(false)` to show all available accounts.
     */
    private fun signUp(currentActivity: Activity) {
        Log.i(TAG, "Attempting sign-up (explicit full account chooser)...")
        signedIn = false // Reset signed-in state.
        loading = true

        // Configure Google ID option to allow selection from all available Google accounts.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false) // Ensures all accounts are shown for selection.
            .setServerClientId(clientId)
            .setNonce(generateNonce())
            .setAutoSelectEnabled(false) // Do not auto-select.
            .build()

        startSignIn(currentActivity, GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build(), false)
    }

    /**
     * Executes the credential retrieval request using `CredentialManager`.
     * This is the core method that initiates the credential request and handles the UI.
     */
    private fun startSignIn(currentActivity: Activity, request: GetCredentialRequest, retryWithSignupOnFailure: Boolean) {
        val applicationContext = currentActivity.applicationContext
        // The manager is built from the application context. The activity is still passed to
        // getCredential() because the request may show UI.
        val credentialManager = CredentialManager.create(applicationContext)

        authScope.launch {
            try {
                Log.d(TAG, "Calling credentialManager.getCredential() with request: ${request.credentialOptions}")
                val result = withContext(Dispatchers.IO) {
                    credentialManager.getCredential(currentActivity, request)
                }
                Log.i(TAG, "getCredential() success.")
                handleSignIn(result)
            } catch (e: GetCredentialException) {
                Log.e(TAG, "GetCredentialException in startSignIn. Type: ${e.type}, Message: ${e.message}, Class: ${e.javaClass.name}", e)
                handleFailure(currentActivity, e, retryWithSignupOnFailure)
            } catch (e: Exception) {
                Log.e(TAG, "Unexpected exception in startSignIn", e)
                loading = false
                signedIn = false
            }
        }
    }

    /**
     * Cancels any ongoing coroutines. Call this when the Auth instance is no longer needed.
     */
    fun clear() {
        // Once the scope is cancelled, coroutines launched later by sign-in or sign-out do not run
        // their bodies.
        authScope.cancel()
    }

    /**
     * Initiates an interactive sign-in flow.
     * @param currentActivity The current foreground activity.
     * @param webClientId The web client ID used as the server client ID.
     */
    fun signIn(currentActivity: Activity, webClientId: String) {
        // signedIn is reset before the request starts, so while loading is true it never reports
        // an earlier session.
        signedIn = false
        loading = true
        // The ID is stored before the request is built because signInInternal() and a later
        // signUp() fallback both read clientId.
        clientId = webClientId
        Log.i(TAG, "Attempting interactive sign-in...")
        // Only this entry point allows the fallback to signUp() when the interactive attempt
        // fails.
        signInInternal(currentActivity, false, true) // Pass false for isSilentAttempt, true for retryWithSignupOnFailure
    }

    /**
     * Attempts a silent sign-in.
     * @param currentActivity The current foreground activity.
     * @param webClientId The web client ID used as the server client ID.
     */
    fun signInSilently(currentActivity: Activity, webClientId: String) {
        signedIn = false
        loading = true
        clientId = webClientId
        Log.i(TAG, "Attempting silent sign-in...")
        // A silent attempt never falls back to sign-up, so a failure just leaves signedIn false.
        signInInternal(currentActivity, true, false) // Pass true for isSilentAttempt, false for retryWithSignupOnFailure
    }

    /**
     * Signs out the current user by clearing their credential state.
     * @param currentActivity The current foreground activity.
     */
    fun signOut(currentActivity: Activity) {
        val applicationContext = currentActivity.applicationContext
        val credentialManager = CredentialManager.create(applicationContext)
        loading = true
        authScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    credentialManager.clearCredentialState(ClearCredentialStateRequest())
                }
                // The user fields are cleared only after clearCredentialState succeeds; on an
                // error they keep their values. The finally block resets loading in both cases.
                signedIn = false
                userId = ""
                userToken = ""
                Log.i(TAG, "User signed out successfully.")
            } catch (e: Exception) {
                Log.e(TAG, "Error during sign out", e)
            } finally {
                loading = false
            }
        }
    }

    // Companion object to hold constants like TAG for logging.
    companion object {
        const val TAG = "GoogleAuth"
    }
}
