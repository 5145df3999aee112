/*
 * Asks the activity to open the screen with the given name.
 */
package net.wellavik.launcher.presentation.screens.main

class OpenScreenAction(private val activity: MainActivity) : Function1<String, Unit> {
    override fun invoke(name: String) {
        activity.openScreen(name)
    }
}
