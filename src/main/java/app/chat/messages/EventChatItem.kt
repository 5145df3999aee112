/*
 * An event row, item type 1 by default, whose message, date and guest count may be absent.
 */
package app.chat.messages

class EventChatItem(
        override val itemType: Int = 1,
        override val timestamp: Long,
        val title: String,
        val message: String?,
        val eventDate: String? = null,
        val guestsCount: Int? = null
) : ChatItem
