/*
 * Clears the navigator's back stack on every change, whatever value arrives, including null.
 */
package net.wellavik.launcher.presentation.screens.main

internal class SwitchChangeHandler(private val activity: MainActivity) : Function1<Boolean?, Unit> {
    override fun invoke(isPlanner: Boolean?) {
        with(activity) {
            navigator.clearBackStack()
        }
    }
}
