/*
 * An inbox row made from one inflated layout; each setter writes one part of it. The row keeps no
 * state beyond its views, so a reused row shows whatever was last set until it is set again.
 */
package views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import java.text.DateFormat
import java.util.Date
import views.databinding.ConversationItemViewBinding

/** One conversation of the inbox list: who it is with, the last message, its date, counts and reminder, and the selection mark. */
class ConversationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The contact's picture, or else the initial on the colour. */
    data class AvatarData(val name: String?, val colorHex: String?, val remoteUrl: String?)

    /**
     * HIDDEN hides the check box, SHOWN shows it unchecked and SELECTED shows it checked.
     */
    enum class EditMode { HIDDEN, SHOWN, SELECTED }

    /**
     * Inflated with attachToRoot set, so the layout becomes this frame's child.
     */
    private val binding = ConversationItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setName(name: String) {
        binding.name.text = name
    }

    fun setMessage(message: String) {
        binding.message.text = message
    }

    fun setDate(date: Date?) {
        // A null date leaves the text empty; others use the device locale's short date style.
        binding.date.text = date?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) }.orEmpty()
    }

    fun setReminder(reminder: String) {
        binding.reminder.text = reminder
        // An empty reminder removes the label from the layout (gone, not just invisible).
        binding.reminder.visibleOrGone(reminder.isNotEmpty())
    }

    fun setOnline(online: Boolean) {
        binding.avatar.online.visibleOrGone(online)
    }

    fun setMessageCount(count: Int) {
        binding.messageCount.text = count.toString()
    }

    fun setUnreadMessageCount(count: Int) {
        binding.unreadCount.text = count.toString()
        // Zero or fewer unread messages hide the badge; setMessageCount shows any count.
        binding.unreadCount.visibleOrGone(count > 0)
    }

    fun setEditMode(mode: EditMode) {
        binding.selection.visibleOrGone(mode != EditMode.HIDDEN)
        binding.selection.isChecked = mode == EditMode.SELECTED
    }

    fun setAvatar(avatarData: AvatarData?) {
        with(binding.avatar) {
            // An empty URL counts as none, so the initial is shown instead.
            val url = avatarData?.remoteUrl?.takeIf { it.isNotEmpty() }
            if (url != null) {
                initial.gone()
                initialBackground.gone()
                image.visible()
                image.loadUrl(url = url, circleCrop = true)
            } else {
                // Invisible rather than gone, so the picture's space is kept.
                image.invisible()
                initial.visible()
                // The first character of the name, or empty when there is no name.
                initial.text = avatarData?.name?.take(1).orEmpty()
                initialBackground.visible()
                // A missing or empty colour falls back to a fixed grey; Color.parseColor throws on
                // a string it cannot parse.
                val colorHex = avatarData?.colorHex?.takeIf { it.isNotEmpty() } ?: "#C7C9C0"
                initialBackground.backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorHex))
            }
        }
    }
}
