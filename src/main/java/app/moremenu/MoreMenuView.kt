/*
 * Declares what a more-menu screen must offer: a sliding-up panel it can expand, collapse, resize
 * and lock against dragging, and a user menu that reports selection and dismissal through
 * callbacks.
 */
package app.moremenu

import base.ConnectionErrorScreen
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.models.MoreMenu
import app.layout.UserMenuView

interface MoreMenuView {
    fun showUserMenu(onUserSelected: (MoreMenu.User) -> Unit, onDismiss: () -> Unit)
    fun setDragEnabled(enabled: Boolean)
    fun collapsePanel()
    fun getUserMenu(): UserMenuView
    fun getPanelState(): SlidingUpPanelLayout.PanelState
    fun expandPanel()
    fun hideMenu()
    fun isMenuOpen(): Boolean
    /**
     * Both option callbacks take two strings, and the screen supplier may return null.
     */
    fun setupOptions(
        screen: () -> ConnectionErrorScreen?,
        onFirstOption: (String, String) -> Unit,
        onSecondOption: (String, String) -> Unit
    )

    fun setPanelHeight(height: Int)
    fun resetMenu()
    fun refresh()
    fun setUser(user: MoreMenu.User)
}
