/*
 * Declares message sending that converts the reply to a caller-chosen type and reports failures as
 * SendMessageError values.
 */
package sendmessage

import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput

interface SendMessageUseCase {
    /** paymentId is null for a message that answers no payment request. */
    fun <T : Any> execute(input: SendMessageInput, paymentId: Int?, type: KClass<T>): Single<Result<T, SendMessageError>>

    /**
     * A plain send goes through execute with no paymentId, so implementations need only override
     * execute.
     */
    fun <T : Any> sendMessage(parameters: SendMessageInput, returnType: KClass<T>): Single<Result<T, SendMessageError>> =
        execute(parameters, null, returnType)
}
