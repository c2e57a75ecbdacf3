/* Stand-in for Google Play services' Identity entry point; hands out the One Tap stand-in. */
package com.google.android.gms.auth.api.identity

import android.content.Context

object Identity {
    @JvmStatic
    fun getSignInClient(context: Context): SignInClient = OneTapSignInClient(context)
}
