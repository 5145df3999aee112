/*
 * Gets the tab at an index; TabLayout returns null when the index is out of range.
 */
package net.wellavik.launcher.presentation.screens.main

import com.google.android.material.tabs.TabLayout

class TabGetter(private val activity: MainActivity) : Function1<Int, TabLayout.Tab?> {
    override fun invoke(index: Int): TabLayout.Tab? {
        return activity.getTabLayout().getTabAt(index)
    }
}
