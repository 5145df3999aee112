/*
 * Resets the navigator's login state without an update, passing the optional target URL and the
 * menu auth origin's name.
 */
package net.wellavik.launcher.presentation.screens.main

import auth.flow.AuthOrigin

class LogoutAndOpenAction(private val activity: MainActivity) : Function1<String?, Unit> {
    override fun invoke(url: String?) {
        activity.navigator.setLoginState(
            update = false,
            urlTarget = url,
            origin = AuthOrigin.MenuOrigin().name
        )
    }
}
