/*
 * Handles a pair of flags. On every call it first restores the navigator's session. The second
 * flag then decides whether the first is applied as nav bar visibility.
 */
package net.wellavik.launcher.presentation.screens.main

import logging.Logger

internal class FragmentReloadHandler(private val activity: MainActivity) : Function1<Pair<Boolean, Boolean>, Unit> {
    fun reloadFragments(value: Pair<Boolean, Boolean>) {
        with(activity) {
            with(navigator) {
                restoreSession()

                val (isVisible, shouldReload) = value
                // Example: (true, false) restores the session and then shows the nav bar. (false,
                // true) only restores the session and logs.
                if (!shouldReload) {
                    Logger.debug("Reloading all Fragments because is not calledAtAppStart")
                    setNavBarVisible(isVisible)
                } else {
                    Logger.debug("Not reloading all Fragments because is calledAtAppStart")
                }
            }
        }
    }

    override fun invoke(value: Pair<Boolean, Boolean>) {
        reloadFragments(value)
    }
}
