/*
 * Shows the tab at the received index, then marks that same index as selected on the navigator.
 */
package net.wellavik.launcher.presentation.screens.main

internal class TabSelectionHandler(private val activity: MainActivity) : Function1<Int, Unit> {
    override fun invoke(sourceTabIndex: Int) {
        with(activity) {
            navigator.showTab(sourceTabIndex)
            navigator.setTabSelected(sourceTabIndex)
        }
    }
}
