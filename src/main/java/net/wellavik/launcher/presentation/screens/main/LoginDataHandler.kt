/*
 * Hands received login data, even null, straight to the activity's handleInternalUrl, with no
 * checks here.
 */
package net.wellavik.launcher.presentation.screens.main

internal class LoginDataHandler(private val activity: MainActivity) : Function1<String?, Unit> {
    fun onLoginDataReceived(loginData: String?) {
        with(activity) {
            handleInternalUrl(loginData)
        }
    }

    override fun invoke(loginData: String?) {
        onLoginDataReceived(loginData)
    }
}
