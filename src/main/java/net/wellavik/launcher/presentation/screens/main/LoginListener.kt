/*
 * Maps login outcomes onto the view model's syncState: success and account linking set it true,
 * failure sets it false.
 */
package net.wellavik.launcher.presentation.screens.main

import login.LoginManager.LoginResultListener

class LoginListener(private val activity: MainActivity) : LoginResultListener {
    override fun onLoginSuccess(result: String) {
        activity.viewModel.syncState.value = true
    }

    /**
     * The result and message strings are not read; only which callback fires decides the value.
     */
    override fun onLoginFailure(result: String, message: String) {
        activity.viewModel.syncState.value = false
    }

    override fun onAccountLinked(result: String, message: String) {
        activity.viewModel.syncState.value = true
    }
}
