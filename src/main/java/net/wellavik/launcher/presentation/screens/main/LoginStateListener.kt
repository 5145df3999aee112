/*
 * Calls the activity's logged-in handling only when the state is true; false does nothing.
 */
package net.wellavik.launcher.presentation.screens.main

class LoginStateListener(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(isLoggedIn: Boolean) {
        if (isLoggedIn) activity.onUserLoggedIn()
    }
}
