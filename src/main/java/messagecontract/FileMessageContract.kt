package messagecontract

import databinding.FileMessageBinding
import java.util.Date

/** What a chat file message bubble offers its list: its views, footer texts and the sender's online mark. */
interface FileMessageContract {
    val binding: FileMessageBinding

    fun setFooterColor(sender: Boolean)

    fun setSeenStatus(show: Boolean)

    fun setSenderName(name: String?)

    fun setTimestamp(date: Date?)

    fun setUserOnline(online: Boolean)
}
