/*
 * Declares a stream of messages converted to a requested type, each as success or error.
 */
package conversation.messages

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable

interface MessageRepository {
    fun <T : Any> observeMessages(type: KClass<T>): Observable<Result<T, ErrorResponse>>
}
