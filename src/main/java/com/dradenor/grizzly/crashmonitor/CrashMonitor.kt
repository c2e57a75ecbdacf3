/*
 * Contract of a crash monitor that holds dialog text, an optional Crashlytics client and a
 * normal-crash switch, with start and stop calls.
 */
package com.dradenor.grizzly.crashmonitor

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

interface CrashMonitor {
    var mContext: Context
    var mCrashLytics: FirebaseCrashlytics?
    var mTitle: String
    var mMessage: String
    var mNormalCrashEnabled: Boolean

    fun startMonitor()

    fun stopMonitor()
}
