/*
 * Declares how conversation state changes are requested, for many conversations or for one. Each
 * call returns a Single carrying either a success value or an ErrorResponse failure.
 */
package app.conversations.result

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

interface ConversationStateUseCase {
    fun updateConversations(
        conversations: List<ChangeConversationStateInput>,
    ): Single<Result<Any, ErrorResponse>>

    fun updateConversation(
        conversation: ChangeConversationStateInput,
    ): Single<Result<Any, ErrorResponse>>
}
