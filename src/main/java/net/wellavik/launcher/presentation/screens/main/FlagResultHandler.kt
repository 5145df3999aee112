/*
 * On any result, null included, the activity refreshes its flags.
 */
package net.wellavik.launcher.presentation.screens.main

class FlagResultHandler(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.refreshFlags()
    }
}
