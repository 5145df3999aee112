/*
 * Defines the contract for paying for a conversation with a payment token, yielding a Boolean
 * result.
 */
package conversation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ConversationPaymentUseCase {
    fun payConversation(conversationId: Int, paymentToken: String): Single<Result<Boolean, ErrorResponse>>
}
