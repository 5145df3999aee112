/*
 * Google sign-in cancellation errors, one per login, One Tap and logout; OneTap keeps its flag.
 */
package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GoogleManagerError : ErrorResponse() {
    sealed class Canceled : GoogleManagerError() {
        object Login : Canceled()
        class OneTap(val filterByAuthorizedAccounts: Boolean) : Canceled()
        object Logout : Canceled()
    }
}
