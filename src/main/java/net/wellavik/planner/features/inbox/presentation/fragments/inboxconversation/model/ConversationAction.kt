/*
 * Lists every event an open conversation's view model can post. Because the class is sealed, a
 * when over it without else must handle all ten cases.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import java.io.File

/** What happened in an open conversation, as its view model posts it for the screen. */
sealed class ConversationAction {
    /**
     * Carries the whole loaded conversation, while NewMessage and MessageSent each carry one
     * message.
     */
    class ConversationLoaded(val conversation: ConversationResponse) : ConversationAction()
    class NewMessage(val message: ConversationResponse.Message) : ConversationAction()
    class MessageSent(val message: ConversationResponse.Message) : ConversationAction()
    class VendorStatusChanged(val vendorStatus: ConversationResponse.VendorStatusOption) : ConversationAction()
    class AttachmentProgress(val file: File, val progress: Float) : ConversationAction()
    class AttachmentRemoved(val file: File) : ConversationAction()
    /**
     * Archive and delete carry no data, so each is a single object instance.
     */
    object ConversationArchived : ConversationAction()
    object ConversationDeleted : ConversationAction()
    class PendingMessagesLoaded(val pendingMessages: Int?) : ConversationAction()
    class PendingMessagesUpdated(val pendingMessages: Int?) : ConversationAction()
}
