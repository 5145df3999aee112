/*
 * A chat bubble for a file attachment that shows an avatar, an underlined file name and a footer,
 * and is styled for sent or received messages. Avatar and footer behaviour come from AvatarHolder
 * and FooterHolder, and View.getContext meets FooterHolder's getContext requirement. Construction
 * inflates the layout through setUserSender(false), so every view starts in non-sender styling.
 * Online status is stored here and read through isOnline when an avatar URL is set later.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import design.ColorRes
import design.DimenRes
import databinding.AvatarBinding
import databinding.FileMessageBinding
import databinding.FooterBinding
import messagecontract.FileMessageContract
import java.util.Date

class FileMessageView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), AvatarHolder, FooterHolder, FileMessageContract {

    override val avatarBinding: AvatarBinding by lazy { binding.avatar }

    override val binding: FileMessageBinding by lazy {
        FileMessageBinding.inflate(
            LayoutInflater.from(context),
            this,
        )
    }

    var fileName: String
        get() = binding.fileName.text.toString()
        set(value) {
            binding.fileName.text = value
        }

    override val footerBinding: FooterBinding by lazy { binding.footer }

    private var isSender: Boolean = false

    private var userOnline: Boolean = false

    override val isOnline: Boolean
        get() = userOnline

    init {
        setUserSender(false)
        // Add underline to file name
        binding.fileName.apply {
            // Or-ing in the flag keeps whatever paint flags were already set.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * The URL is captured when the listener is set; with a null callback a click does nothing.
     */
    fun setAttachmentClickListener(onFileDownloaderClickListener: ((url: String) -> Unit)?, attachmentUrl: String) {
        binding.bubble.setSafeOnClickListener {
            onFileDownloaderClickListener?.invoke(attachmentUrl)
        }
    }

    /**
     * Forwards to FooterHolder's default implementation; the three overrides below do the same.
     */
    override fun setFooterColor(sender: Boolean) {
        super<FooterHolder>.setFooterColor(sender)
    }

    override fun setSeenStatus(show: Boolean) {
        super<FooterHolder>.setSeenStatus(show)
    }

    override fun setSenderName(name: String?) {
        super<FooterHolder>.setSenderName(name)
    }

    override fun setTimestamp(date: Date?) {
        super<FooterHolder>.setTimestamp(date)
    }

    /**
     * The dot uses the argument directly; storing it keeps isOnline correct for a later
     * setAvatarUrl call.
     */
    override fun setUserOnline(online: Boolean) {
        updateOnlineIndicator(online)

        userOnline = online
    }

    fun setUserSender(sender: Boolean) {
        binding.bubble.run {
            val constraintSet = ConstraintSet()
            // Cloning this layout keeps the other children's constraints. Only the bubble's
            // horizontal bias changes: 1f for sender, 0f otherwise.
            constraintSet.clone(this@FileMessageView)
            // Bias 1f pushes the bubble against its right/end constraint and 0f against its
            // left/start one.
            constraintSet.setHorizontalBias(id, if (sender) 1f else 0f)
            constraintSet.applyTo(this@FileMessageView)
            setCardBackgroundColor(
                context.color(
                    if (sender) ColorRes.primary else ColorRes.surface,
                ),
            )
            // Sender bubbles sit flat; others get the shared card elevation.
            elevation = if (sender) 0f else context.resources.getDimension(DimenRes.cardElevation)
        }
        binding.fileIconContainer.setCardBackgroundColor(
            context.color(
                if (sender) ColorRes.primaryVariant else ColorRes.surfaceVariant,
            ),
        )
        binding.fileIcon.setColorFilter(
            context.color(
                if (sender) ColorRes.primary else ColorRes.iconSecondary,
            ),
        )
        binding.fileName.setTextColor(
            context.color(
                if (sender) ColorRes.surface else ColorRes.textPrimary,
            ),
        )
        setFooterColor(sender)

        isSender = sender
    }

}
