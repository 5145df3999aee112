/*
 * Declares the concierge status lookup. Invoked with the request input and a target class, it
 * emits a Result holding a value of that type or a CustomError.
 */
package concierge

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput

interface ConciergeStatusUseCase {
    operator fun <T : Any> invoke(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, CustomError>>
}
