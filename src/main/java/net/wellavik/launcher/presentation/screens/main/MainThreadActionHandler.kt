/*
 * Ignoring the Boolean, makes the activity's location helper try a location request on the UI
 * thread.
 */
package net.wellavik.launcher.presentation.screens.main

class MainThreadActionHandler(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        activity.runOnUiThread {
            activity.locationHelper.tryRequestLocation(activity)
        }
    }
}
