/*
 * Checks GoogleAuthUiClient.signOut: it completes with the stub client, swallows a failed sign-out
 * Task and lets a cancelled one surface as CancellationException.
 */
package games.lessmore.google_signin_library

import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GoogleAuthUiClientTest {
    private fun clientSigningOutWith(signOut: Task<Void>): GoogleAuthUiClient {
        val client = mock(SignInClient::class.java)
        // Mockito makes signOut hand back the given, already finished Task.
        `when`(client.signOut()).thenReturn(signOut)
        return GoogleAuthUiClient(client)
    }

    @Test
    fun signOutCompletes() = runBlocking {
        GoogleAuthUiClient(Identity.getSignInClient(RuntimeEnvironment.getApplication())).signOut()
    }

    @Test
    fun aFailedSignOutIsSwallowedButCancellationIsNot() = runBlocking {
        // This call must return normally even though the Task failed.
        clientSigningOutWith(Tasks.forException(IllegalStateException("offline"))).signOut()
        try {
            // A cancelled Task must propagate CancellationException, since swallowing it would
            // hide coroutine cancellation.
            clientSigningOutWith(Tasks.forCanceled()).signOut()
            throw AssertionError("cancellation was swallowed")
        } catch (expected: CancellationException) {
        }
    }
}
