/*
 * Adds the sender side and a replaceable avatar URL to ChatItem.
 */
package app.chat.messages

interface AvatarChatItem : ChatItem {

    val isUserSender: Boolean
    var userAvatarUrl: String?

}
