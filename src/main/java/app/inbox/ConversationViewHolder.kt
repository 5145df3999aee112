/*
 * Fills a ConversationItemView from an InboxItem. Missing text, counts and the online flag become
 * an empty string, zero or false, while the date and avatar may stay null.
 */
package app.inbox

import androidx.recyclerview.widget.RecyclerView
import views.ConversationItemView
import inboxmodel.InboxItem
import java.util.Date
import java.util.concurrent.TimeUnit

class ConversationViewHolder(
    val conversationView: ConversationItemView
): RecyclerView.ViewHolder(conversationView) {

    /**
     * A member extension, so callers need the holder in scope, as InboxAdapter's with(holder)
     * provides.
     */
    fun InboxItem.bindConversation() {
        val item = this
        conversationView.apply {
            setName(item.contact?.name ?: "")
            // Converts seconds to milliseconds, so a date of 90 becomes Date(90000).
            setDate(item.date?.let { Date(TimeUnit.SECONDS.toMillis(it.toLong())) })
            setMessage(item.message ?: "")
            setAvatar(item.contact?.avatar?.run { ConversationItemView.AvatarData(
                letter,
                color,
                imageUrl
            ) })
            setOnline(item.contact?.online ?: false)
            setReminder(item.reminder ?: "")
            setMessageCount(item.messageCount ?: 0)
            setUnreadMessageCount(item.unreadMessageCount ?: 0)
        }
    }

}
