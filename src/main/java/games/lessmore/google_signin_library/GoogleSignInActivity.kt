/*
 * Runs a Google sign-in flow inside a short-lived activity. onCreate reads the "WebClientId"
 * extra, signIn asks GoogleAuthUiClient for an IntentSender and launches it through getSignIn, and
 * that callback passes the ID token to GoogleAuthBridge. Each path ends by finishing the activity,
 * and onDestroy then notifies the bridge.
 */
package games.lessmore.google_signin_library

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GoogleSignInActivity: ComponentActivity() {
    /**
     * Lazy, so the sign-in client is only built on first use, once the activity has a context.
     */
    val googleAuthUiClient by lazy {
        GoogleAuthUiClient(Identity.getSignInClient(this.applicationContext))
    }


    /**
     * Declared as a property so it is registered before the activity starts, as the result API
     * requires.
     */
    val getSignIn = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        GlobalScope.async {
            try {
                GoogleAuthBridge.setToken(
                    result.data?.let { intent -> googleAuthUiClient.getSignInCredentials(intent) }?.googleIdToken,
                    "")
                finish()
            } catch (he: Exception) {
                he.printStackTrace()
                GoogleAuthBridge.setToken(null,"get sign in error")
                finish()
            }
        }
    }


    private suspend fun signIn( webClientId: String){
        try {
            val intentSender = googleAuthUiClient.signIn(webClientId = webClientId)
            // A null IntentSender finishes without reporting anything to the bridge.
            intentSender?.let {
                val senderRequest = IntentSenderRequest.Builder(it).build()
                getSignIn.launch(senderRequest)
            } ?: finish()
        } catch (he: Exception) {
            he.printStackTrace()
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or blank extra, such as "  ", stops here before any sign-in call.
        val webId = if ( this.intent.hasExtra("WebClientId") ) this.intent.getStringExtra("WebClientId")!! else ""
        if ( webId.trim().isEmpty() ){
            GoogleAuthBridge.setToken(null,"No web client id")
            finish()
            return
        }
        try {
            // onCreate returns without waiting for signIn.
            GlobalScope.async {
                signIn(webId)
            }
        } catch (he: Exception) {
            he.printStackTrace()
            GoogleAuthBridge.setToken(null,"onCreate sign in error")
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        GoogleAuthBridge.setActivityDestroyed()
    }
}
