/*
 * Stand-in for the Google accounts that Google Play services keeps on a device; the real service
 * cannot be had here. The host (the example and the tests) sets the accounts; the Credential
 * Manager provider and the One Tap client read them. Tokens are shaped as JWTs, unsigned.
 */
package com.google.android.gms.auth.api.identity

import android.util.Base64
import org.json.JSONObject

object GoogleAccounts {
    const val ACTION_ACCOUNT_SHEET = "com.google.android.gms.auth.api.identity.ACCOUNT_SHEET"
    const val EXTRA_SERVER_CLIENT_ID = "serverClientId"
    const val EXTRA_ACCOUNTS = "accounts"
    const val EXTRA_ACCOUNT = "account"

    /** The Google accounts signed in on the device, in the order they are offered. */
    @Volatile
    var accounts: List<String> = emptyList()

    /** The accounts that have already signed in to this app. */
    @Volatile
    var authorized: Set<String> = emptySet()

    fun candidates(filterByAuthorizedAccounts: Boolean): List<String> =
        if (filterByAuthorizedAccounts) accounts.filter { it in authorized } else accounts

    /** The user picked [account]: it is authorized for this app and gets an ID token. */
    @Synchronized
    fun pick(account: String, serverClientId: String?, nonce: String?): String {
        authorized = authorized + account
        val payload = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", serverClientId)
            .put("sub", account)
            .put("email", account)
            .put("nonce", nonce)
        return "${encode(JSONObject().put("alg", "none").put("typ", "JWT"))}.${encode(payload)}."
    }

    private fun encode(json: JSONObject): String =
        Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
