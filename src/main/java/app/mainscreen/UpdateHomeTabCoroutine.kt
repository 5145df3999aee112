/*
 * Shows the home tab with the menu user's message count, or 0 if there is none, but only when the
 * login state agrees with the provider's.
 */
package app.mainscreen

import net.wellavik.launcher.models.MoreMenu

fun MainViewModelImpl.updateHomeTabCoroutine(user: MoreMenu.User?) {
    val isLogged = user?.isLogged() ?: userProvider.user.isLogged
    // A null user always reloads because both sides then come from the provider; a logged-in menu
    // user against a logged-out provider skips the reload.
    val hasToReloadHome = userProvider.user.isLogged == isLogged
    if (hasToReloadHome) {
        showTab(user?.messagesCount ?: 0)
    }
}
