/* Stand-in for the credential that Google Play services' One Tap sheet returns. */
package com.google.android.gms.auth.api.identity

class SignInCredential(val googleIdToken: String?)
