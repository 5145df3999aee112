/*
 * Passes the given JSON string to the activity's navigator, which opens it as a deep link.
 */
package net.wellavik.launcher.presentation.screens.main

class UpdateJsonStateAction(private val activity: MainActivity) : Function1<String, Unit> {
    override fun invoke(jsonString: String) {
        activity.navigator.openDeepLink(jsonString)
    }
}
