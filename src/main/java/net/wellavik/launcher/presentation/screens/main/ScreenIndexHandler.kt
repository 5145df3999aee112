/*
 * Forwards each received screen index, unchanged, to the navigator's showTab.
 */
package net.wellavik.launcher.presentation.screens.main

internal class ScreenIndexHandler(private val activity: MainActivity) : Function1<Int, Unit> {
    override fun invoke(screenIndex: Int) {
        with(activity) {
            navigator.showTab(screenIndex)
        }
    }
}
