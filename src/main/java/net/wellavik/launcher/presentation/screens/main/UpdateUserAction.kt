/*
 * Passes the given more-menu user, which may be null, to the navigator's user-menu update.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.launcher.models.MoreMenu

class UpdateUserAction(private val activity: MainActivity) : Function1<MoreMenu.User?, Unit> {
    override fun invoke(user: MoreMenu.User?) {
        activity.navigator.updateUserMenu(user)
    }
}
