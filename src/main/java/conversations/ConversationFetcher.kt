/*
 * Contract for loading one conversation by numeric id, delivered asynchronously as a Single
 * holding either a success or an ErrorResponse.
 */
package conversations

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ConversationFetcher {
    fun <T : Any> fetchConversation(
        id: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
