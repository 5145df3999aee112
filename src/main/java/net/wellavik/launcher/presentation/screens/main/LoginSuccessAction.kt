/*
 * Marks the user as logged in on the navigator's main state, then ends the login delegate's flow.
 */
package net.wellavik.launcher.presentation.screens.main

import app.userstate.UserStateManager

class LoginSuccessAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        UserStateManager.updateLogin(activity.navigator.getMainState(), "true", true, false)
        activity.getLoginDelegate().onFinished()
    }
}
