/*
 * Defines the states a conversation can signal: idle, a received message carrying its content,
 * dismissed, or a retry request.
 */
package conversation.events

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

sealed class ConversationEvent {
    object Idle : ConversationEvent()
    class MessageReceived(
        val message: ConversationResponse.Message,
    ) : ConversationEvent()

    object Dismissed : ConversationEvent()
    object Retry : ConversationEvent()
}
