/*
 * Pair of login flags, one from cookies and one from the user.
 */
package app.auth

data class AuthStatus(
    val isLoggedFromCookies: Boolean,
    val isLoggedFromUser: Boolean
)
