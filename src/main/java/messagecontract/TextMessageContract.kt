package messagecontract

import databinding.TextMessageBinding
import java.util.Date

/** What a chat text message bubble offers its list: its views, footer texts and the sender's online mark. */
interface TextMessageContract {
    val binding: TextMessageBinding

    fun setFooterColor(sender: Boolean)

    fun setSeenStatus(show: Boolean)

    fun setSenderName(name: String?)

    fun setTimestamp(date: Date?)

    fun setUserOnline(online: Boolean)
}
