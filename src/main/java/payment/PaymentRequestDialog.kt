/*
 * Shows a vendor's payment request. The pay button disables itself and asks PaymentActions for a
 * card token built from the typed digits, and the view model's state drives the rest. A Dismissed
 * content event sends the typed message. A MessageReceived event runs onSent and closes the
 * dialog. An error shows its text and re-enables the button.
 */
package payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.bravatec.android.lib.base.classes.ViewState
import com.stripe.android.model.CardParams
import conversation.events.ConversationEvent
import databinding.PaymentDialogBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.inbox.PaymentActions
import payment.inbox.PaymentViewModel
import payment.ui.PaymentDialogAccessibility
import resources.R

/**
 * Pays a vendor's payment request of a conversation: the card is turned into a token and the
 * payment updated with it, then the couple's message is sent. onSent runs once that message is
 * in the conversation.
 */
class PaymentRequestDialog : DialogFragment(), PaymentDialogAccessibility {

    companion object {
        fun newInstance(
            conversationId: Int,
            paymentId: Int,
            receiverName: String,
            formattedAmount: String,
            onSent: () -> Unit
        ) = PaymentRequestDialog().apply {
            this.conversationId = conversationId
            this.paymentId = paymentId
            this.receiverName = receiverName
            this.formattedAmount = formattedAmount
            this.onSent = onSent
        }
    }

    /**
     * Set only by newInstance as plain fields, not fragment arguments; -1 and the empty strings
     * are their values before that.
     */
    private var conversationId = -1
    private var paymentId = -1
    private var receiverName = ""
    private var formattedAmount = ""
    private var onSent: (() -> Unit)? = null
    private var binding: PaymentDialogBinding? = null

    /**
     * Built lazily on first use with conversationId and paymentId, so it must not be touched
     * before newInstance has set them.
     */
    private val payment: PaymentActions by viewModel<PaymentViewModel> { parametersOf(conversationId, paymentId) }

    override fun getViewBinding() = binding

    override fun getLifecycleOwner(): LifecycleCoroutineScope = lifecycleScope

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PaymentDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onStart() {
        super.onStart()
        // Widens the window to full width; it is done in onStart, when the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            message.text = getString(R.string.payment_request_message, receiverName, formattedAmount)
            cardInputLabel.setText(R.string.payment_card_label)
            actionButton.setText(R.string.payment_pay)
            actionButton.setOnClickListener {
                actionButton.isEnabled = false
                // Only the digits are kept, so "4242 4242" becomes "42424242"; expiry month and
                // year are passed as 0.
                payment.createCardToken(CardParams(cardInput.text.toString().filter(Char::isDigit), 0, 0))
            }
        }
        payment.getState().observe(viewLifecycleOwner) { state ->
            val b = binding ?: return@observe
            when (state) {
                is ViewState.Error<*> -> {
                    // Uses a generic send-error text when the error has no message.
                    b.message.text = state.error.message ?: getString(R.string.send_message_error)
                    b.message.setErrorDescription(state.error)
                    b.actionButton.isEnabled = true
                }
                is ViewState.Content<*> -> when (val event = state.value) {
                    // The payment is updated: the message that goes with it is sent next.
                    ConversationEvent.Dismissed -> payment.sendMessage(b.messageInput.text.toString(), null)
                    is ConversationEvent.MessageReceived -> {
                        onSent?.invoke()
                        // Lets the dialog close even after its state has been saved.
                        dismissAllowingStateLoss()
                    }
                    else -> {}
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the binding makes later state events return early instead of reaching the
        // destroyed view.
        binding = null
        super.onDestroyView()
    }
}
