/*
 * Binds one inbox conversation to a ConversationItemView row. It pushes the avatar, online flag,
 * name, message body, date, counts and reminder into the view, then wires the click handlers and
 * the accessibility description. The shared InboxState's flagState drives both the edit-mode
 * visuals and what a tap does. Edit mode is read once at bind time, but the tap listener reads
 * flagState when the tap happens, so a row must be rebound after flagState changes for its visuals
 * to match.
 */
package app.inbox.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import inbox2.InboxState
import java.util.Date
import java.util.concurrent.TimeUnit
import views.ConversationItemView
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

internal class ConversationViewHolder(
    private val inboxHomeHeader: InboxState,
    private val conversationItemView: ConversationItemView
) : RecyclerView.ViewHolder(conversationItemView), ConversationAccessibility {

    fun bind(
        conversation: InboxResponse.Conversation,
        onConversationClick: (String, Int) -> Unit,
        onConversationLongClick: (InboxResponse.Conversation) -> Unit
    ) {
        bindContact(conversation)
        bindEditMode(conversation)
        bindOnline(conversation)
        bindName(conversation)
        bindMessage(conversation)
        bindDate(conversation)
        bindCounts(conversation)
        bindReminder(conversation)

        conversationItemView.apply {
            setSafeOnClickListener {
                // Only an exact false opens the conversation, so a null flagState value sends a
                // tap down the long-click path.
                if (inboxHomeHeader.flagState.value == false) {
                    // Passes the conversation url and its unread count as the (String, Int) pair
                    // that the click callback takes.
                    onConversationClick(
                        conversation.url,
                        conversation.unreadMessagesCount
                    )
                } else {
                    onConversationLongClick(conversation)
                }
            }
            setOnLongClickListener {
                onConversationLongClick(conversation)
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                true
            }
            // Delete mode is on only when flagState is exactly true, and the group flag comes from
            // the header's isSelected, not from the conversation.
            describeConversation(
                isDeleteMode = inboxHomeHeader.flagState.value == true,
                isGroup = inboxHomeHeader.isSelected,
                conversation = conversation
            )
        }
    }

    private fun bindAvatar(contact: InboxResponse.Contact) {
        conversationItemView.setAvatar(
            avatarData = ConversationItemView.AvatarData(
                remoteUrl = contact.avatar?.imageUrl,
                colorHex = contact.avatar?.colorHex,
                name = contact.avatar?.initial
            )
        )
    }

    private fun bindContact(conversation: InboxResponse.Conversation) {
        bindAvatar(conversation.contact)
    }

    private fun bindCounts(conversation: InboxResponse.Conversation) {
        conversationItemView.setMessageCount(conversation.messagesCount)
        conversationItemView.setUnreadMessageCount(conversation.unreadMessagesCount)
    }

    private fun bindDate(conversation: InboxResponse.Conversation) {
        // lastMessageDate is in seconds but Date needs milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        val milliseconds = TimeUnit.SECONDS.toMillis(conversation.lastMessageDate)
        val date = Date(milliseconds)
        conversationItemView.setDate(date)
    }

    private fun bindEditMode(conversation: InboxResponse.Conversation) {
        conversationItemView.setEditMode(
            when {
                // Edit controls show only when flagState is exactly true: SELECTED for a selected
                // conversation and SHOWN otherwise. False or null hides them.
                inboxHomeHeader.flagState.value == true -> {
                    when {
                        conversation.isSelected -> ConversationItemView.EditMode.SELECTED
                        else -> ConversationItemView.EditMode.SHOWN
                    }
                }
                else -> ConversationItemView.EditMode.HIDDEN
            }
        )
    }

    private fun bindMessage(conversation: InboxResponse.Conversation) {
        // A null body is shown as an empty message.
        conversationItemView.setMessage(conversation.body.orEmpty())
    }

    private fun bindName(conversation: InboxResponse.Conversation) {
        conversationItemView.setName(conversation.contact.name)
    }

    private fun bindOnline(conversation: InboxResponse.Conversation) {
        conversationItemView.setOnline(conversation.contact.online)
    }

    private fun bindReminder(conversation: InboxResponse.Conversation) {
        // A null reminder is passed as an empty string.
        conversationItemView.setReminder(conversation.reminder.orEmpty())
    }
}
