/*
 * Names each login provider by a fixed string; Google splits into an unfiltered singleton and a
 * flag-carrying filtered variant.
 */
package auth.login

sealed class LoginProvider(val providerName: String) {
    object FacebookProvider: LoginProvider("facebook")
    object EmptyProvider: LoginProvider("")
    sealed class GoogleProvider: LoginProvider("google") {
        object GoogleUnfilteredProvider: GoogleProvider()
        class GoogleFilteredProvider(val filterByAuthorizedAccounts: Boolean): GoogleProvider()
    }
}
