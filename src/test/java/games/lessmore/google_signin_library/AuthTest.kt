/*
 * Drives Auth on a device prepared by SignInDevice through sign-in, silent sign-in and sign-out.
 * Each call returns at once, and the test polls the main looper until loading clears. Checks cover
 * the signed-in account, the email claim of its token, and, from Auth's log, whether a sign-up was
 * tried. Plain signIn is expected to fall back to sign-up when no account is found, but
 * signInSilently never is.
 */
package games.lessmore.google_signin_library

import android.app.Activity
import games.lessmore.google_signin_library.SignInDevice.ANN
import games.lessmore.google_signin_library.SignInDevice.BOB
import games.lessmore.google_signin_library.SignInDevice.CLIENT_ID
import games.lessmore.google_signin_library.SignInDevice.claims
import games.lessmore.google_signin_library.SignInDevice.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val player = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val auth = Auth()

    @After
    fun clear() = auth.clear()

    /**
     * Reads the log Robolectric captured for Auth.TAG; any message starting with "Attempting
     * sign-up" counts as an attempt.
     */
    private fun triedSignUp() =
        ShadowLog.getLogsForTag(Auth.TAG).any { it.msg.startsWith("Attempting sign-up") }

    @Test
    fun signInSetsThePickedUser() {
        SignInDevice.setUp(listOf(ANN, BOB))
        auth.signIn(player, CLIENT_ID)
        // loading is already true when signIn returns, so the work goes on asynchronously and must
        // be waited for.
        assertTrue(auth.loading)
        waitUntil { !auth.loading }
        assertTrue(auth.signedIn)
        // ANN is expected because it comes first in the account list, and no account is authorized
        // yet.
        assertEquals(ANN, auth.userId)
        assertEquals(ANN, claims(auth.userToken).getString("email"))
        assertFalse(triedSignUp())
    }

    @Test
    fun withNoAccountSignInFallsBackToSignUpAndFails() {
        // An empty account list leaves neither sign-in nor sign-up any account to return.
        SignInDevice.setUp(emptyList())
        auth.signIn(player, CLIENT_ID)
        waitUntil { !auth.loading }
        assertFalse(auth.loading)
        assertFalse(auth.signedIn)
        assertTrue(triedSignUp())
    }

    @Test
    fun signInSilentlyTakesOnlyAnAuthorizedAccount() {
        // Only BOB is authorized, so a silent sign-in, which takes only authorized accounts, must
        // get BOB even though ANN is listed first.
        SignInDevice.setUp(listOf(ANN, BOB), authorized = setOf(BOB))
        auth.signInSilently(player, CLIENT_ID)
        waitUntil { !auth.loading }
        assertTrue(auth.signedIn)
        assertEquals(BOB, auth.userId)

        // setUp resets authorized to empty, which also drops BOB's authorization from the pick
        // above, so ANN has no authorization and the silent sign-in must fail without trying a
        // sign-up.
        SignInDevice.setUp(listOf(ANN))
        auth.signInSilently(player, CLIENT_ID)
        waitUntil { !auth.loading }
        assertFalse(auth.signedIn)
        assertFalse(triedSignUp())
    }

    @Test
    fun signOutClearsTheUser() {
        SignInDevice.setUp(listOf(ANN))
        auth.signIn(player, CLIENT_ID)
        waitUntil { !auth.loading }
        // Signing out also runs asynchronously and sets loading, so it is waited for in the same
        // way.
        auth.signOut(player)
        waitUntil { !auth.loading }
        assertFalse(auth.signedIn)
        // The signed-out state uses empty strings, not null, for the id and the token.
        assertEquals("", auth.userId)
        assertEquals("", auth.userToken)
    }
}
