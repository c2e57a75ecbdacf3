/* Stand-in for firebase-auth-ktx, which is not served here: Firebase.auth over the real Firebase object. */
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
