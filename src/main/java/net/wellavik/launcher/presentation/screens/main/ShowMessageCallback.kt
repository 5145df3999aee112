/*
 * Passes every received path straight to the activity's handleInternalUrl.
 */
package net.wellavik.launcher.presentation.screens.main

class ShowMessageCallback(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.handleInternalUrl(path)
    }
}
