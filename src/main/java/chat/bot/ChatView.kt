/*
 * Declares the chat screen's operations: showing and hiding the window, title, subtitle, unread
 * and badge counts, input and loading state, opening a chat and showing concierge status.
 */
package chat.bot

import chat.data.ChatOpenData
import concierge.ConciergeStatus

interface ChatView {
    fun getChatTitle(): String
    fun getUnreadCount(): Int
    fun setInputEnabled(enabled: Boolean)
    fun clearNotifications()
    fun openChat(chatOpenData: ChatOpenData, eventTracker: ChatEventTracker)
    fun showChatWindow()
    fun hideChatWindow()
    fun setSubtitle(subtitle: String?)
    fun setLoading(loading: Boolean)
    fun setBadgeNumber(badgeNumber: Int?)
    fun showConciergeStatus(status: ConciergeStatus, eventTracker: ChatEventTracker?)
    fun onHomeLoaded()
}
