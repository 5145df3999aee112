/*
 * Only a true value reaches the activity, through onEnabled; false is ignored.
 */
package net.wellavik.launcher.presentation.screens.main

class EnableFlagCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(enable: Boolean) {
        if (enable) {
            activity.onEnabled()
        }
    }
}
