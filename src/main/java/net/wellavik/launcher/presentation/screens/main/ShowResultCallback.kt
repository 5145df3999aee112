/*
 * Only a true value triggers the activity's onShowResult; false is ignored.
 */
package net.wellavik.launcher.presentation.screens.main

class ShowResultCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        if (shown) {
            activity.onShowResult()
        }
    }
}
