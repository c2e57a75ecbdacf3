/*
 * Stand-in for Google Play services' One Tap client, which cannot be had here. beginSignIn answers
 * an account sheet, an intent that carries the server client id and the candidate accounts of
 * GoogleAccounts; whoever plays the user answers it with that intent plus EXTRA_ACCOUNT.
 */
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface SignInClient {
    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult>

    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential

    fun signOut(): Task<Void>
}

internal class OneTapSignInClient(private val context: Context) : SignInClient {
    override fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        val options = request.googleIdTokenRequestOptions
        val candidates = if (options.isSupported) GoogleAccounts.candidates(options.filterByAuthorizedAccounts) else emptyList()
        if (candidates.isEmpty()) {
            return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "No Google account to sign in with")))
        }
        val sheet = Intent(GoogleAccounts.ACTION_ACCOUNT_SHEET)
            .putExtra(GoogleAccounts.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
            .putStringArrayListExtra(GoogleAccounts.EXTRA_ACCOUNTS, ArrayList(candidates))
        val pendingIntent = PendingIntent.getActivity(
            context, 0, sheet, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return Tasks.forResult(BeginSignInResult(pendingIntent))
    }

    override fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val account = data?.getStringExtra(GoogleAccounts.EXTRA_ACCOUNT)
            ?: throw ApiException(Status(CommonStatusCodes.CANCELED, "No account was picked"))
        return SignInCredential(GoogleAccounts.pick(account, data.getStringExtra(GoogleAccounts.EXTRA_SERVER_CLIENT_ID), null))
    }

    override fun signOut(): Task<Void> = Tasks.forResult(null)
}
