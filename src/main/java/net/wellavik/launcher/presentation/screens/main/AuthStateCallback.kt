/*
 * Routes an authentication notification to the activity: onAuthenticated when the stored event
 * holds true, onNotAuthenticated otherwise.
 */
package net.wellavik.launcher.presentation.screens.main

import app.ui.toast.Event

class AuthStateCallback(
    private val emailStatusEvent: Event<Boolean>,
    private val activity: MainActivity,
) : (Boolean) -> Unit {
    override fun invoke(isAuthenticated: Boolean) {
        // The argument is not read; the branch rests only on the event's content, cast to Boolean.
        if (emailStatusEvent.getContent() as Boolean) {
            activity.onAuthenticated()
        } else {
            activity.onNotAuthenticated()
        }
    }
}
