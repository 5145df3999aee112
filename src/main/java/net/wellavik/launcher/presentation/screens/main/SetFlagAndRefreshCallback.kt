/*
 * On true, calls setFabVisibility(true) and then onFlagSet on the activity; false does nothing.
 */
package net.wellavik.launcher.presentation.screens.main

class SetFlagAndRefreshCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(purchase: Boolean) {
        if (purchase) {
            activity.setFabVisibility(true)
            activity.onFlagSet()
        }
    }
}
