/*
 * Runs the walk-through as a single Robolectric test on a device with ANN and BOB, where only BOB
 * is authorized. A crash on a worker thread first shows the crash monitor's dialog. Sign-in then
 * runs through GoogleAuthBridge, GoogleCredentialsActivity, GoogleSignInActivity, Auth and
 * GoogleAuthUiClient in turn. After each step the test waits on the main looper until its flag
 * flips or five seconds pass, then prints the bridge's or Auth's state. Nothing is asserted, and
 * the bridge's static state carries from one step's printout into the next.
 */
package games.lessmore.google_signin_library

import android.app.Activity
import android.content.Intent
import com.dradenor.grizzly.crashmonitor.CrashMonitorImpl
import com.google.android.gms.auth.api.identity.Identity
import games.lessmore.google_signin_library.SignInDevice.ANN
import games.lessmore.google_signin_library.SignInDevice.BOB
import games.lessmore.google_signin_library.SignInDevice.CLIENT_ID
import games.lessmore.google_signin_library.SignInDevice.claims
import games.lessmore.google_signin_library.SignInDevice.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The README's example: Robolectric hosts the library as Unity's player would, and this class does
 * Unity's part, calling each job as the game does and printing what came back.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    /**
     * This Activity stands in for Unity's player; the screens are started from it.
     */
    private val player = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Turns a token into its email claim for printing; a null or empty token is printed as it is.
     */
    private fun email(token: String?) = if (token.isNullOrEmpty()) token else claims(token).getString("email")

    private fun bridge() = "done=${GoogleAuthBridge.isSignInDone()} successful=${GoogleAuthBridge.isSignInSuccessful()} " +
        "token for ${email(GoogleAuthBridge.getToken())} error=${GoogleAuthBridge.getError()}"

    /**
     * Robolectric only records the started intent, so nextStartedActivity takes it back and the
     * screen is built with the same extras.
     */
    private fun <T : Activity> openScreen(screen: Class<T>): T {
        player.startActivity(Intent(player, screen).putExtra(GoogleAuthBridge.CLIENT_ID, CLIENT_ID))
        return Robolectric.buildActivity(screen, shadowOf(player).nextStartedActivity).setup().get()
    }

    @Test
    fun playTheGame() {
        SignInDevice.setUp(listOf(ANN, BOB), authorized = setOf(BOB))

        val monitor = CrashMonitorImpl(player, null, "Oops", "The game has stopped", false)
        monitor.startMonitor()
        // join returns after the handler has run, but the dialog appears later on a thread of its
        // own, hence the wait.
        Thread { throw IllegalStateException("game crashed") }.apply { start(); join() }
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        monitor.stopMonitor()
        println("crash monitor: showed '${dialog.title}' / '${dialog.message}', then stopped")

        GoogleAuthBridge.startGoogleSignIn(player, CLIENT_ID)
        waitUntil { GoogleAuthBridge.isSignInDone() }
        println("bridge: ${bridge()}")

        // From here on, Robolectric throws if a started activity cannot be resolved, so the
        // screens opened next must be declared.
        shadowOf(player.application).checkActivities(true)
        val credentials = openScreen(GoogleCredentialsActivity::class.java)
        waitUntil { credentials.isFinishing }
        println("GoogleCredentialsActivity: finished=${credentials.isFinishing} ${bridge()}")
        val oneTap = openScreen(GoogleSignInActivity::class.java)
        SignInDevice.answerAccountSheet(oneTap)
        waitUntil { oneTap.isFinishing }
        println("GoogleSignInActivity: finished=${oneTap.isFinishing} ${bridge()}")

        val auth = Auth()
        // Each call is followed by a wait on loading, so the three calls run one after another on
        // the same Auth.
        for ((name, call) in listOf<Pair<String, () -> Unit>>(
            "signIn" to { auth.signIn(player, CLIENT_ID) },
            "signInSilently" to { auth.signInSilently(player, CLIENT_ID) },
            "signOut" to { auth.signOut(player) })) {
            call()
            waitUntil { !auth.loading }
            println("Auth.$name: loading=${auth.loading} signedIn=${auth.signedIn} userId=${auth.userId} " +
                "token for ${email(auth.userToken)}")
        }
        auth.clear()

        // runBlocking holds the test thread until signOut returns.
        runBlocking { GoogleAuthUiClient(Identity.getSignInClient(player.applicationContext)).signOut() }
        println("GoogleAuthUiClient.signOut: completed")
    }
}
