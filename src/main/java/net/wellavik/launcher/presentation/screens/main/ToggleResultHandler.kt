/*
 * On any result, null included, the activity refreshes its toggle.
 */
package net.wellavik.launcher.presentation.screens.main

class ToggleResultHandler(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.refreshToggle()
    }
}
