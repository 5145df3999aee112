/*
 * Provides a message composer with a text field, an attach button and a send control whose enabled
 * state follows the trimmed text. A tap on send trims the text and checks it against a minimum
 * length chosen from a feature flag. Text that passes switches the view to loading and is handed
 * to onSendMessageClick, while shorter text goes to onTooShortMessage. Loading drops both click
 * listeners and disables input, so the host must call restore() to make the view usable again.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.accessibility.ButtonAccessibility
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.flags.FeatureFlags
import common.R
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import databinding.MessageInputBinding

class MessageInputView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs), KoinComponent, ButtonAccessibility {

    /**
     * Inflation attaches the layout to this view. The first access is restore() in init, so the
     * children exist before any listener is set.
     */
    private val viewBinding by lazy {
        MessageInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Resolved from Koin during construction, because minLength reads it in its initializer before
     * the init block runs.
     */
    private val flagSystemManager by inject<FeatureFlags>()

    // 0 disables the minimum length check
    private val minLength: Int = if (flagSystemManager.isRoleSelectionEnabled()) 0 else 10

    var text: String?
        get() = viewBinding.messageInput.text.toString()
        set(value) = viewBinding.messageInput.setText(value).let { }
    val editText: EditText get() = viewBinding.messageInput

    /**
     * Set by the host; a null callback is skipped, but the view's own state changes, such as
     * loading on send, still happen.
     */
    var onAttachFileClick: (() -> Unit)? = null
    var onSendMessageClick: ((message: String) -> Unit)? = null
    var onTooShortMessage: ((minLength: Int) -> Unit)? = null

    init {
        // restore() runs first so the binding is inflated and both click listeners are installed
        // before the text state is read.
        restore()
        with(viewBinding) {
            // Sending is only possible when the trimmed text is not empty
            sendButton.isEnabled = !text?.trim().isNullOrEmpty()
            setSendContainerEnabled(sendMessageContainer, sendButton.isEnabled)
            // Keeps the send button and its container in step with every edit, including clear(),
            // so a whitespace-only field stays unsendable.
            messageInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    sendButton.isEnabled = !p0?.trim().isNullOrEmpty()
                    setSendContainerEnabled(sendMessageContainer, sendButton.isEnabled)
                }

                override fun afterTextChanged(p0: Editable?) = Unit
            })
        }
    }

    /**
     * Returns the view to its ready state after showLoading(): the icon comes back, the spinner is
     * hidden, the listeners are reinstalled and input is re-enabled.
     */
    fun restore() {
        with(viewBinding) {
            sendMessageIcon.visible()
            sendMessageLoading.gone()
            setupAttachClick(attachFile)
            setupSendClick(sendMessageContainer)
            messageInput.isEnabled = true
        }
    }

    fun clear() {
        text = null
    }

    fun hideKeyboard(view: View) {
        view.context.hideKeyboard(viewBinding.messageInput)
    }

    /**
     * Clearing both click listeners and disabling input prevents a second send or attach while
     * loading. Only restore() installs the listeners.
     */
    fun showLoading() {
        with(viewBinding) {
            sendMessageIcon.gone()
            attachFile.setOnClickListener(null)
            sendMessageContainer.setOnClickListener(null)
            messageInput.isEnabled = false
            sendMessageLoading.apply {
                visible()
                playAccessibilitySpeaker(resources.getString(R.string.loading))
            }
        }
    }

    private fun setupSendClick(sendMessageContainer: FrameLayout) =
        sendMessageContainer.setSafeOnClickListener {
            // Whitespace-only text becomes empty after trim and is dropped without any callback.
            text?.trim()?.takeIf { message -> message.isNotEmpty() }?.let { message ->
                if (minLength == 0) {
                    sendMessage(message, it)
                } else {
                    // With the flag off minLength is 10, so "  hello  " trims to "hello", 5 < 10,
                    // and onTooShortMessage(10) fires with nothing sent.
                    if (message.length >= minLength) sendMessage(message, it)
                    else onTooShortMessage?.invoke(minLength)
                }
            }
        }

    private fun setupAttachClick(attachButton: ImageView) =
        attachButton.setSafeOnClickListener {
            hideKeyboard(it)
            onAttachFileClick?.invoke()
        }

    /**
     * Loading is shown before the callback, so the listeners are already gone when the host
     * reacts; the host decides when to call restore().
     */
    private fun sendMessage(message: String, view: View) {
        showLoading()
        hideKeyboard(view)
        onSendMessageClick?.invoke(message)
    }
}
