/*
 * The base contract for chat rows: a type code and a timestamp.
 */
package app.chat.messages

interface ChatItem {

    val itemType: Int
    val timestamp: Long

}
