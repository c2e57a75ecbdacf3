/* Stand-in for Google Play services' One Tap sign-in request, with only the members the library calls. */
package com.google.android.gms.auth.api.identity

class BeginSignInRequest private constructor(
    val googleIdTokenRequestOptions: GoogleIdTokenRequestOptions,
    val isAutoSelectEnabled: Boolean
) {
    class Builder {
        private var googleIdTokenRequestOptions = GoogleIdTokenRequestOptions.builder().build()
        private var autoSelectEnabled = false

        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions) =
            apply { googleIdTokenRequestOptions = options }

        fun setAutoSelectEnabled(enabled: Boolean) = apply { autoSelectEnabled = enabled }

        fun build() = BeginSignInRequest(googleIdTokenRequestOptions, autoSelectEnabled)
    }

    /**
     * Unlike the Play services class, these options have no setNonce, and the request builder has
     * no password or passkey options, so a request here can ask only for a Google ID token.
     */
    class GoogleIdTokenRequestOptions private constructor(
        val isSupported: Boolean,
        val filterByAuthorizedAccounts: Boolean,
        val serverClientId: String?
    ) {
        class Builder {
            private var supported = false
            private var filterByAuthorizedAccounts = true
            private var serverClientId: String? = null

            fun setSupported(supported: Boolean) = apply { this.supported = supported }

            fun setFilterByAuthorizedAccounts(filter: Boolean) = apply { filterByAuthorizedAccounts = filter }

            fun setServerClientId(serverClientId: String) = apply { this.serverClientId = serverClientId }

            fun build() = GoogleIdTokenRequestOptions(supported, filterByAuthorizedAccounts, serverClientId)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }
}
