/*
 * Handles a sent-message response for one position. Payment chat items whose paymentId equals that
 * position lose their action, the list is redrawn, and then the fragment receives a MessageSent
 * view state.
 */
package accessibility

import app.planner.chat.MessageListAdapter
import kotlin.jvm.functions.Function1
import app.chat.messages.PaymentChatItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationAction
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

class MessageSentHandler(private val fragment: InboxConversationFragment, private val position: Int) : Function1<ConversationResponse.Message, Unit> {

    override fun invoke(message: ConversationResponse.Message) {
        // Reset the payment items at this position and refresh the list before handling the message
        val adapter = fragment.binding?.conversation?.adapter as? MessageListAdapter
        // If the binding, the list or its adapter is missing, or the adapter has another type, the
        // reset is skipped but the view state is still handled.
        if (adapter != null) {
            adapter.itemList
                .filterIsInstance<PaymentChatItem>()
                .filter { it.paymentId == position }
                .forEach { it.action = null }
            // The changed rows are not tracked by index, so the whole list is redrawn.
            adapter.notifyDataSetChanged()
        }
        fragment.handleViewState(ConversationAction.MessageSent(message), true)
    }

}
