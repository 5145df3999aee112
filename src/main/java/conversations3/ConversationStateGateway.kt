/*
 * Contract for changing conversation states asynchronously, emitting one Result whose success
 * value is converted to the caller's chosen type T.
 */
package conversations3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

interface ConversationStateGateway {

    fun <T: Any> changeStates(
        conversations: List<ChangeConversationStateInput>,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    /**
     * Read-flagged variant of changeStates; in the shown implementation its failures become read
     * errors rather than write errors.
     */
    fun <T: Any> changeStatesRead(
        conversations: List<ChangeConversationStateInput>,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
