package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.helpers.html.HtmlHttpImageGetter
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.accessibility.DateAccessibility
import databinding.AvatarBinding
import databinding.ChatMessageBinding
import databinding.FooterBinding
import app.chat.ui.AvatarHolder
import app.chat.ui.FooterHolder
import app.resources.ColorResources
import app.resources.DimenResources

/**
 * A widget that shows a single chat message.
 */
class ChatMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), AvatarHolder, FooterHolder, DateAccessibility {

    /**
     * init sets userSender, which reads binding, so the layout is inflated during construction.
     */
    val binding by lazy { ChatMessageBinding.inflate(LayoutInflater.from(context), this) }

    override val avatarBinding: AvatarBinding by lazy { binding.avatar }

    override val footerBinding: FooterBinding by lazy { binding.footer }

    var onMessageUrlClick: ((link: String) -> Unit)? = null

    var action: String?
        // The value set to the text button is stored there
        get() = binding.actionButton.text.toString()
        /**
         * Sets a text for the action button.
         * If the given text is not null make the action button visible, if not it will hide the button.
         */
        set(value) {
            binding.actionButton.setText(value)
            binding.actionButton.visibleOrGone(value != null)
        }

    /**
     * Sets the listener that will be called after clicking the action button.
     * When accessibility is enabled the whole bubble gets the listener instead of the action button.
     */
    var onActionButtonClick: (() -> Unit)? = null
        set(value) {
            // Accessibility is checked only when the listener is assigned. If it is on, only the
            // bubble gets the listener, and the return skips the assignment below, so the field is
            // stored first.
            if (value != null) {
                with(binding) {
                    root.context?.let { context ->
                        if (context.isAccessibilityEnabled) {
                            bubble.setSafeOnClickListener { value() }
                            field = value
                            return
                        }
                    }
                    // When accessibility is turned off this is reached
                    actionButton.setSafeOnClickListener { value() }
                }
            }
            field = value
        }

    var amountMessage: String
        get() = binding.amountMessage.text.toString()
        /**
         * Sets the text that will appear in the amount message.
         */
        set(value) {
            binding.amountMessage.setText(value)
        }

    var message: String
        get() = binding.message.text.toString()
        /**
         * Sets the message for the message's TextView.
         * HTML tags from the given text will be parsed.
         */
        set(value) {
            // The current onMessageUrlClick is passed in here. Set it before the message, because
            // later changes do not reach text that is already set.
            binding.message.setHtml(
                value,
                HtmlHttpImageGetter(binding.message),
                onMessageUrlClick
            )
        }

    var userSender: Boolean = false
        /**
         * Properties to set if this message is one sent by the current or another user.
         */
        set(value) {
            // Sent messages get an accent, flat bubble with surface-colored text. Other messages
            // get a surface bubble with card elevation and primary text.
            val bubbleColorResId = if (value) ColorResources.accent else ColorResources.surface
            // Set bubble color
            binding.bubble.setCardBackgroundColor(binding.bubble.context.color(bubbleColorResId))
            // Set bubble elevation
            binding.bubble.elevation =
                if (value) 0F else binding.bubble.context.resources.getDimension(DimenResources.cardElevation)

            val messageColor = if (value) ColorResources.surface else ColorResources.textPrimary
            // Set message color
            binding.message.setTextColor(context.color(messageColor))
            // Set footer color
            setFooterColor(value)

            field = value
        }

    init {
        // Assigning here runs the setter, so the style for received messages is applied at
        // construction. The default initializer alone would skip the setter.
        userSender = false
    }

    override var isOnline: Boolean = false
        set(value) {
            // The avatar is updated before the new value is stored.
            updateOnlineIndicator(value)
            field = value
        }
}
