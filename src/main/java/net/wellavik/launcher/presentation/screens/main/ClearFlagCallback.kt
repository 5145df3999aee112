/*
 * On true, calls setFabVisibility(false) and then onFlagCleared on the activity; false does
 * nothing.
 */
package net.wellavik.launcher.presentation.screens.main

class ClearFlagCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(purchase: Boolean) {
        if (purchase) {
            activity.setFabVisibility(false)
            activity.onFlagCleared()
        }
    }
}
