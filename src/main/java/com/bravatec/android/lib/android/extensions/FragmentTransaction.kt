/*
 * Makes a fragment primary and commits at once. When the synchronous commit throws
 * IllegalStateException, it falls back to a scheduled commit instead.
 */
package com.bravatec.android.lib.android.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.push(
    fragment: Fragment,
    isReordering: Boolean = true
) {
    setPrimaryNavigationFragment(fragment)
    setReorderingAllowed(isReordering)
    try {
        commitNowAllowingStateLoss()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        commitAllowingStateLoss()
    }
}
