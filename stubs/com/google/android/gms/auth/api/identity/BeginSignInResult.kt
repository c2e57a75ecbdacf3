/* Stand-in for Google Play services' One Tap answer: the account sheet to launch. */
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent

class BeginSignInResult(val pendingIntent: PendingIntent)
