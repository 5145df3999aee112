package app.conversations.result

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

interface ConversationStateUseCase {
    /**
     * On success the result holds Any; the shown implementation always yields true.
     */
    fun updateConversations(
        conversations: List<ChangeConversationStateInput>,
    ): t_2<Result<Any, ErrorResponse>>

    /**
     * Single-item form of updateConversations with the same result shape.
     */
    fun updateConversation(
        conversation: ChangeConversationStateInput,
    ): t_2<Result<Any, ErrorResponse>>
}
