/*
 * Ends the login delegate's flow when the auth screen is cancelled.
 */
package net.wellavik.launcher.presentation.screens.main

class LoginCancelAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.getLoginDelegate().onFinished()
    }
}
