/*
 * Builds screen-reader text for one inbox conversation row. describeConversation is the public
 * entry point. It first sets the view's content description, then sets the click label and the
 * long-click behaviour. Both steps check whether the conversation URL has an "authsolic" query
 * parameter, and they also depend on selection, delete mode and group state. A last-message date
 * becomes a prefix string followed by the time for today, a weekday name for the recent past, or a
 * weekday with month and year for anything older.
 */
package app.inbox.ui

import android.net.Uri
import android.view.View
import app.resources.R
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.base.extensions.toDate
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

interface ConversationAccessibility {

    /**
     * Now is read once here. The same-day test picks both the prefix string and the time-only
     * pattern, so a message at 9:05 today reads as the today prefix plus "9:05 am" in an English
     * locale, because the result is lowercased.
     */
    private fun formatLastMessageDate(view: View, timestamp: Long): String {
        val now = Calendar.getInstance()
        val messageDate = Calendar.getInstance().apply {
            time = timestamp.toDate()
        }

        val timeSuffix = view.resources.getString(
            if (messageDate.isSameDate(now)) {
                R.string.last_message_prefix_today
            } else {
                R.string.last_message_prefix_earlier
            }
        )

        return timeSuffix + " " + when {
            messageDate.isSameDate(now) -> SimpleDateFormat("h:mm a", Locale.getDefault())
                .format(messageDate.time).lowercase(Locale.getDefault())
            // This branch is reached only for dates other than today. With now on day 100 of the
            // year, a message on day 93 gives 7 and shows its weekday name, while day 92 falls
            // through to the long form.
            messageDate.isSameYear(now) && messageDate.isWithinLastWeek(now) -> SimpleDateFormat(
                "EEEE",
                Locale.getDefault()
            ).format(messageDate.time)
            else -> SimpleDateFormat("EEEE MMMM yyyy", Locale.getDefault())
                .format(messageDate.time)
        }
    }

    private fun Calendar.isSameDate(other: Calendar) = isSameYear(other) && isSameDayOfYear(other)
    private fun Calendar.isSameDayOfYear(other: Calendar) = other[Calendar.DAY_OF_YEAR] == this[Calendar.DAY_OF_YEAR]
    private fun Calendar.isSameYear(other: Calendar) = other[Calendar.YEAR] == this[Calendar.YEAR]
    /**
     * Subtracts this calendar's day of year from the other's, so it must be called on the message
     * date with now as the argument. The year is not compared here, which is why the caller also
     * checks isSameYear.
     */
    private fun Calendar.isWithinLastWeek(other: Calendar) = other[Calendar.DAY_OF_YEAR] - this[Calendar.DAY_OF_YEAR] <= 7

    // Auth solicitation conversations carry the "authsolic" query parameter in their URL
    private fun hasAuthSolicitationParam(url: String?): Boolean {
        // Only the presence of the parameter matters; its value is never read.
        return Uri.parse(url).getQueryParameter("authsolic") != null
    }

    /**
     * The content description is set before the accessibility label. isDeleteMode and isGroup
     * affect only the label.
     */
    fun View.describeConversation(
        isDeleteMode: Boolean,
        isGroup: Boolean,
        conversation: InboxResponse.Conversation
    ) {
        applyContentDescription(conversation)
        applyAccessibilityLabel(isDeleteMode, isGroup, conversation)
    }

    private fun View.applyAccessibilityLabel(
        isDeleteMode: Boolean,
        isGroup: Boolean,
        conversation: InboxResponse.Conversation
    ) {
        // The long-click hint is offered only for a single conversation outside delete mode.
        // Otherwise it is null, so no long-click label is passed.
        val pendingActionsHint: String? = resources.getString(R.string.conversation_hint)
            .takeIf { !isDeleteMode && !isGroup }

        changeAccessibilityInfo(
            longClickAction = pendingActionsHint,
            removeLongClickAction = (isDeleteMode || isGroup).takeIf { it },
            isLongClickable = !isDeleteMode && !isGroup
        ) {
            // The lambda's result is the click-action text. In delete mode it is a selected or
            // unselected string, and otherwise it is the plain conversation action string. Each
            // has an auth-solicitation variant for URLs that carry the parameter.
            if (isDeleteMode) {
                resources.getString(
                    when {
                        conversation.isSelected -> {
                            if (hasAuthSolicitationParam(conversation.url)) {
                                R.string.conversation_selected_auth_solicitation_action
                            } else {
                                R.string.conversation_selected_action
                            }
                        }
                        else -> when {
                            hasAuthSolicitationParam(conversation.url) -> {
                                R.string.conversation_unselected_auth_solicitation_action
                            }
                            else -> R.string.conversation_unselected_action
                        }
                    }
                )
            } else {
                resources.getString(
                    when {
                        hasAuthSolicitationParam(conversation.url) -> R.string.conversation_auth_solicitation_action
                        else -> R.string.conversation_action
                    }
                )
            }
        }
    }

    private fun View.applyContentDescription(
        conversation: InboxResponse.Conversation
    ) {
        if (hasAuthSolicitationParam(conversation.url)) {
            // Auth-solicitation rows open with a title formatted with the contact's name. Other
            // rows use conversation_title with an unread marker and the name.
            val roleDescription = resources.getString(R.string.auth_solicitation_title, conversation.contact.name)

            // A selected row speaks only the role and the selected word, with no message text or
            // date.
            val description = if (conversation.isSelected) {
                val authSolicitationsSelected = resources.getString(R.string.conversation_selected)
                "$roleDescription $authSolicitationsSelected"
            } else {
                // The unread marker is passed as an empty string when nothing is unread, so the
                // format always receives the same three arguments.
                val lastMessageDescription = resources.getString(
                    R.string.auth_solicitation_last_message,
                    resources.getString(R.string.conversation_unread)
                        .takeIf { conversation.unreadMessagesCount > 0 } ?: "",
                    conversation.body ?: "",
                    formatLastMessageDate(this, conversation.lastMessageDate)
                )

                val messageCountDescription = resources.getString(
                    R.string.auth_solicitation_message_count,
                    when {
                        // Unread counts take priority. Three unread out of ten gives 3 with the
                        // unread word, and zero unread out of ten gives 10 with an empty marker.
                        conversation.unreadMessagesCount > 0 -> conversation.unreadMessagesCount
                        else -> conversation.messagesCount
                    },
                    resources.getString(R.string.conversation_unread)
                        .takeIf { conversation.unreadMessagesCount > 0 } ?: ""
                )

                // When both counts are zero, the count phrase is replaced by an empty string.
                val readableMessageCount = when {
                    conversation.unreadMessagesCount > 0 || conversation.messagesCount > 0 -> messageCountDescription
                    else -> ""
                }

                "$roleDescription $lastMessageDescription $readableMessageCount"
            }

            contentDescription = description
        } else {
            val stringId = (R.string.conversation_title)

            val isUnreadDescription = resources.getString(
                R.string.conversation_unread
            ).takeIf { conversation.unreadMessagesCount > 0 }

            val nonAuthSolicitationDescription = resources.getString(
                stringId,
                isUnreadDescription ?: "",
                conversation.contact.name
            )

            val description = if (conversation.isSelected) {
                val selected = resources.getString(R.string.conversation_selected)
                "$nonAuthSolicitationDescription $selected"
            } else {
                // Unselected rows append the body (empty if null) and the formatted date to the
                // title text.
                val lastMessage = resources.getString(
                    R.string.conversation_last_message,
                    conversation.body ?: "",
                    formatLastMessageDate(this, conversation.lastMessageDate)
                )
                "$nonAuthSolicitationDescription $lastMessage"
            }

            contentDescription = description
        }
    }
}
