/*
 * Returns the selected tab position, or -1 if TabLayout has no tab selected.
 */
package net.wellavik.launcher.presentation.screens.main

class SelectedTabGetter(private val activity: MainActivity) : Function0<Int> {
    override fun invoke(): Int {
        return activity.getTabLayout().getSelectedTabPosition()
    }
}
