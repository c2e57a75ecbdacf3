/*
 * Stand-in for the Google account credential provider that Google Play services installs, which
 * cannot be had here. androidx.credentials loads it by the name in a <service>'s
 * "androidx.credentials.CREDENTIAL_PROVIDER_KEY" meta-data when the system's credential service is
 * absent. The first candidate of GoogleAccounts stands for the user's pick.
 */
package com.google.android.gms.auth.api.identity

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor

@Suppress("UNUSED_PARAMETER")
class GoogleAccountCredentialProvider(context: Context) : CredentialProvider {
    /**
     * Always true in this stub, whereas the Play services provider of androidx.credentials first
     * checks that Google Play services is available.
     */
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val option = request.credentialOptions
            .firstOrNull { it is GetGoogleIdOption || it is GetSignInWithGoogleOption }
        val (candidates, serverClientId, nonce) = when (option) {
            is GetGoogleIdOption ->
                Triple(GoogleAccounts.candidates(option.filterByAuthorizedAccounts), option.serverClientId, option.nonce)
            is GetSignInWithGoogleOption ->
                Triple(GoogleAccounts.candidates(false), option.serverClientId, option.nonce)
            else -> Triple(emptyList(), null, null)
        }
        val account = candidates.firstOrNull()
        executor.execute {
            if (account == null) {
                callback.onError(NoCredentialException("No Google account to sign in with"))
            } else {
                val credential = GoogleIdTokenCredential.Builder()
                    .setId(account)
                    .setIdToken(GoogleAccounts.pick(account, serverClientId, nonce))
                    .build()
                callback.onResult(GetCredentialResponse(credential))
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        // Every create request fails here, including the password and passkey requests that the
        // Play services provider can save.
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Google accounts are not created here")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        // Succeeds without touching any state, whereas the Play services provider signs the user
        // out through its sign-in client.
        executor.execute { callback.onResult(null) }
    }
}
