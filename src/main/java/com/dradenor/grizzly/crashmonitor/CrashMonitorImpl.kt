/*
 * Swaps the process-wide default uncaught-exception handler for a CustomExceptionHandlerImpl, and
 * stopMonitor puts the saved one back.
 */
package com.dradenor.grizzly.crashmonitor

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashMonitorImpl(
    override var mContext: Context,
    override var mCrashLytics: FirebaseCrashlytics?,
    override var mTitle:String,
    override var mMessage:String,
    override var mNormalCrashEnabled:Boolean
) : CrashMonitor {
    // Handler that was installed before monitoring started; restored by stopMonitor()
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    override fun startMonitor() {
        // Read before the set below, or the earlier handler is lost.
        mDefaultHandler=Thread.getDefaultUncaughtExceptionHandler()
        // Property values are copied now, so later changes don't reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(
            CustomExceptionHandlerImpl(mContext,mCrashLytics,mTitle,mMessage,mNormalCrashEnabled))
    }

    override fun stopMonitor() {
        // Without a prior startMonitor this sets null.
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler)
        mDefaultHandler=null
    }
}
