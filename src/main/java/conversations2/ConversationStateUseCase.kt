/*
 * Declares how conversations are moved into or out of the archive. Each operation reports its
 * outcome as a value inside a Single of Result.
 */
package conversations2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

interface ConversationStateUseCase {
    fun archiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>>
    fun unarchiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>>
}
