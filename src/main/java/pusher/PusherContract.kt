/*
 * Declares what a presenter for the floating chat entry point must do: open, hide and reopen the
 * chat, update its badge, bubble text and avatar, and route URLs to the main view model. Because
 * it extends ChatEventTracker, implementers must also supply that interface's tracking callbacks.
 */
package pusher

import app.mainscreen.MainScreenView
import base.ConnectionErrorScreen
import chat.bot.ChatEventTracker

interface PusherContract : ChatEventTracker {

    fun reopenPendingChat()

    fun isDialogShowing(): Boolean
    fun showPusherMessage(script: String?, subTitle: String?)
    fun onChatOpened(id: Int)
    fun setPendingOpen()
    fun setMainBadge(unreadCount: Int)
    fun hidePusherChat(scrollZoom: Int, fromButton: Boolean)
    fun isPusherVisible(): Boolean
    fun onChatClosed()
    fun openChat(mobileScript: String?)
    fun onPanelStateChanged()
    fun setChatId(id: Int)
    fun loadPusherImage(img: String?)
    fun reloadChat(it: ConnectionErrorScreen?)
    fun showChatNotification(id: Int, enabled: Boolean)
    fun openUrl(url: String)
    fun setMainViewModel(mainVM: MainScreenView)
    fun onChatUpdated(script: String?, noConnection: Int, dialogHealthInView: Int)
}
