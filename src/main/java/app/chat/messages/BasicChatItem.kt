/*
 * A minimal chat row with only a timestamp and item type 0 by default.
 */
package app.chat.messages

class BasicChatItem(
        override val itemType: Int = 0,
        override val timestamp: Long
) : ChatItem
