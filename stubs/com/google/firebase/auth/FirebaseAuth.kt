/*
 * Stand-in for Firebase Authentication, which is not served here; only the members the library
 * calls. Nothing signs in to it, so signing out has no user to end.
 */
package com.google.firebase.auth

import android.util.Log

class FirebaseAuth private constructor() {
    fun signOut() {
        Log.d("FirebaseAuth", "signed out")
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
