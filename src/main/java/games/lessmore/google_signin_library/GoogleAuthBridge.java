/*
 * Holds the state of one Google sign-in in static volatile fields that callers poll.
 * startGoogleSignIn marks a sign-in pending and starts it through GoogleCredentials. setToken or
 * setActivityDestroyed then records the outcome and clears the pending flag.
 */
package games.lessmore.google_signin_library;

import android.content.Context;

public class GoogleAuthBridge {

    static final String CLIENT_ID = "WebClientId";
    static final String TAG = "GoogleAuthBridge";

    static volatile boolean _isSigningIn = false;
    static volatile boolean _signInSuccessful;
    static volatile String _token;
    static volatile String _error;

    /**
     * Also true before any sign-in has started, since _isSigningIn starts false.
     */
    public static boolean isSignInDone() {
        return !_isSigningIn;
    }

    public static boolean isSignInSuccessful() {
        return _signInSuccessful;
    }

    public static String getToken() {
        return _token;
    }

    public static String getError() { return _error; }

    public static void setToken(String token, String err) {
        _token = token;
        _error = err;

        // Success needs a non-blank token, so a token of "  " gives false whatever the error is.
        _signInSuccessful = _token != null && !_token.trim().isEmpty();
        // Cleared last, so a poller that sees the sign-in done also sees its result.
        _isSigningIn = false;

        android.util.Log.d(TAG, "Google SignIn result: success=" + _signInSuccessful + " error=" + _error);
    }

    public static void setActivityDestroyed() {
        // Acts only while a sign-in is pending, so a result already set by setToken is not
        // overwritten.
        if (!_isSigningIn)
            return;

        _token = null;
        _error = "Google login cancelled!";
        _signInSuccessful = false;
        _isSigningIn = false;

        android.util.Log.w(TAG, "Google SignIn failed: Cancelled");
    }

    public static void startGoogleSignIn(android.app.Activity activity, String webClientId) {
        android.util.Log.d(TAG, "Start Google SignIn for webClientId: " + webClientId);

        // Set before the sign-in starts, so pollers see it pending at once; _error keeps the
        // previous attempt's value.
        _isSigningIn = true;
        _signInSuccessful = false;
        _token = "";

        Context c = activity.getApplicationContext();
        GoogleCredentials google = new GoogleCredentials(c, activity, webClientId);
        google.startSignIn();
    }


}
