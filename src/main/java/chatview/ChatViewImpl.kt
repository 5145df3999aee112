/*
 * Keeps the chat window's state in plain fields that the bot sets through the ChatView calls and
 * that the UI reads back. Nothing here draws the window. openChat stores the open data and the
 * tracker, opens the bot status store and then shows the window. Showing the window also clears
 * the badge, so a window that has just been shown reports zero unread.
 */
package chatview

import android.content.Context
import chat.bot.BotStatusStore
import chat.bot.ChatEventTracker
import chat.bot.ChatView
import chat.data.ChatOpenData
import concierge.ConciergeStatus
import events.SharedEvents
import session.UserSession

/**
 * The native chat window's state: its title, subtitle, unread badge, loading and input state, and
 * whether it is open.
 */
class ChatViewImpl(
    private val context: Context,
    private val botStatusStore: BotStatusStore,
    private val userSession: UserSession,
    private val sharedEvents: SharedEvents
) : ChatView {
    private var title = ""
    private var subtitle: String? = null
    private var badgeNumber: Int? = null
    var isLoading = false
        private set
    var isInputEnabled = true
        private set
    var isWindowShown = false
        private set
    var openData: ChatOpenData? = null
        private set
    private var eventTracker: ChatEventTracker? = null

    override fun getChatTitle(): String = title

    /**
     * A null badge reads as 0 unread. clearNotifications leaves it null, and so does
     * setBadgeNumber(null).
     */
    override fun getUnreadCount(): Int = badgeNumber ?: 0

    override fun setInputEnabled(enabled: Boolean) {
        isInputEnabled = enabled
    }

    override fun clearNotifications() {
        badgeNumber = null
    }

    override fun openChat(chatOpenData: ChatOpenData, eventTracker: ChatEventTracker) {
        openData = chatOpenData
        this.eventTracker = eventTracker
        // open() runs before showChatWindow, so the badge is cleared only after the store has been
        // opened.
        botStatusStore.open()
        showChatWindow()
    }

    override fun showChatWindow() {
        isWindowShown = true
        clearNotifications()
    }

    override fun hideChatWindow() {
        isWindowShown = false
    }

    override fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun getSubtitle(): String? = subtitle

    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    override fun setBadgeNumber(badgeNumber: Int?) {
        this.badgeNumber = badgeNumber
    }

    /** The concierge's status for the page: its title names the chat. */
    override fun showConciergeStatus(status: ConciergeStatus, eventTracker: ChatEventTracker?) {
        // A status without a title keeps the previous title. The tracker is replaced even when
        // null is passed.
        status.title?.let { title = it }
        this.eventTracker = eventTracker
    }

    /** Home has loaded: the chat is ready again for input. */
    override fun onHomeLoaded() {
        setLoading(false)
    }
}
