package games.lessmore.google_signin_library

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import com.google.android.gms.auth.api.identity.GoogleAccountCredentialProvider
import com.google.android.gms.auth.api.identity.GoogleAccounts
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowServiceManager

/** Makes the Robolectric device a phone with Google accounts, for the example and the tests. */
object SignInDevice {
    const val ANN = "ann@example.com"
    const val BOB = "bob@example.com"
    const val CLIENT_ID = "1234-web.apps.googleusercontent.com"

    /** No system credential service, but Google's provider and account sheet are installed. */
    fun setUp(accounts: List<String>, authorized: Set<String> = emptySet()) {
        val app = RuntimeEnvironment.getApplication()
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val packageManager = shadowOf(app.packageManager)
        packageManager.addOrUpdateService(ServiceInfo().apply {
            packageName = app.packageName
            name = "GoogleAccountsService"
            metaData = Bundle().apply {
                putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", GoogleAccountCredentialProvider::class.java.name)
            }
        })
        val sheet = ComponentName("com.google.android.gms", "AccountSheet")
        packageManager.addActivityIfNotPresent(sheet)
        packageManager.addIntentFilterForActivity(sheet, IntentFilter(GoogleAccounts.ACTION_ACCOUNT_SHEET).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        GoogleAccounts.accounts = accounts
        GoogleAccounts.authorized = authorized
    }

    /** Plays the user on the One Tap sheet that [activity] launched: picks its first account. */
    fun answerAccountSheet(activity: Activity) {
        waitUntil { shadowOf(activity).lastIntentSenderRequest != null }
        val request = shadowOf(activity).lastIntentSenderRequest
        val sheet = shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent
        val account = sheet.getStringArrayListExtra(GoogleAccounts.EXTRA_ACCOUNTS)!!.first()
        shadowOf(activity).callOnActivityResult(
            request.requestCode, Activity.RESULT_OK, Intent(sheet).putExtra(GoogleAccounts.EXTRA_ACCOUNT, account))
    }

    /** Runs the main looper, as the game's frames would, until [done] or five seconds pass. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The bridge holds a successful sign-in with [account]'s token for this app. */
    fun assertBridgeHoldsTokenOf(account: String) {
        assertTrue(GoogleAuthBridge.isSignInSuccessful())
        val claims = claims(GoogleAuthBridge.getToken())
        assertEquals(account, claims.getString("email"))
        assertEquals(CLIENT_ID, claims.getString("aud"))
    }

    /** The claims of an ID token. */
    fun claims(idToken: String): JSONObject =
        JSONObject(String(Base64.decode(idToken.split('.')[1], Base64.URL_SAFE)))
}
