/*
 * Contract for parsing one nav bar payload, then reading its item, typed action or icon until
 * cleared.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

interface NavBarActionHandler {
    fun parseData(data: String)

    fun getOpenModal(): Action.NativeAction.OpenModal?

    fun getNavBarItem(): NavBarActionItem?

    fun getWebAction(): Action.WebAction?

    fun getShareContent(): Action.NativeAction.ShareContent?

    fun getIcon(): Icon?

    fun clearParams()
}
