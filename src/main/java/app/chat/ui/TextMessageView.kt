/*
 * A chat bubble for an HTML text message with an avatar and footer, styled for sent or received
 * messages. Avatar and footer behaviour come from AvatarHolder and FooterHolder, and construction
 * inflates the layout through setUserSender(false). onMessageUrlClick is passed to setHtml when
 * message is assigned, so it must be set first; a later change does not reach text that is already
 * set.
 */
package app.chat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bravatec.android.lib.android.classes.helpers.html.HtmlHttpImageGetter
import com.bravatec.android.lib.android.extensions.color
import design.ColorRes
import design.DimenRes
import databinding.AvatarBinding
import databinding.FooterBinding
import databinding.TextMessageBinding
import messagecontract.TextMessageContract
import java.util.Date

class TextMessageView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), AvatarHolder, FooterHolder, TextMessageContract {

    var onMessageUrlClick: ((url: String) -> Unit)? = null

    override val avatarBinding: AvatarBinding by lazy { binding.avatar }

    override val binding: TextMessageBinding by lazy {
        TextMessageBinding.inflate(
            LayoutInflater.from(context),
            this,
        )
    }

    /**
     * Each assignment builds a new HtmlHttpImageGetter bound to the message view; the getter
     * returns the view's text, which need not match the assigned HTML.
     */
    var message: String
        get() = binding.message.text.toString()
        set(value) {
            binding.message.setHtml(
                value,
                HtmlHttpImageGetter(binding.message),
                onMessageUrlClick,
            )
        }

    override val footerBinding: FooterBinding by lazy { binding.footer }

    private var isSender: Boolean = false

    private var userOnline: Boolean = false

    override val isOnline: Boolean
        get() = userOnline

    init {
        setUserSender(false)
    }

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
     * The indicator uses the argument; the stored value feeds isOnline for later setAvatarUrl
     * calls.
     */
    override fun setUserOnline(online: Boolean) {
        updateOnlineIndicator(online)

        userOnline = online
    }

    fun setUserSender(sender: Boolean) {
        binding.bubble.run {
            val constraintSet = ConstraintSet()
            // Cloning this layout preserves the other constraints. Only the bubble's horizontal bias
            // changes: 1f for sender, 0f otherwise.
            constraintSet.clone(this@TextMessageView)
            // Bias 1f puts the bubble at its right/end constraint and 0f at its left/start one;
            // sender bubbles also drop their elevation to 0.
            constraintSet.setHorizontalBias(id, if (sender) 1f else 0f)
            constraintSet.applyTo(this@TextMessageView)
            setCardBackgroundColor(
                context.color(
                    if (sender) ColorRes.primary else ColorRes.surface,
                ),
            )
            elevation = if (sender) 0f else context.resources.getDimension(DimenRes.cardElevation)
        }
        // Message text colour follows the same sender choice as the bubble, so the text stays
        // readable on either background.
        binding.message.setTextColor(
            context.color(
                if (sender) ColorRes.surface else ColorRes.textPrimary,
            ),
        )
        setFooterColor(sender)

        isSender = sender
    }

}
