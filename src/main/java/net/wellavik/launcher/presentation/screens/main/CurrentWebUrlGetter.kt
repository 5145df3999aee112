/*
 * Returns the activity's current web URL each time it is called, or null.
 */
package net.wellavik.launcher.presentation.screens.main

class CurrentWebUrlGetter(private val activity: MainActivity) : Function0<String?> {
    override fun invoke(): String? {
        return activity.getCurrentWebUrl()
    }
}
