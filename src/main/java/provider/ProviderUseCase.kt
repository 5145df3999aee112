/*
 * Declares a generic use case that takes a ProviderInput and returns a Result whose success value
 * has the caller-chosen type T.
 */
package provider

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ProviderUseCase {
    fun <T : Any> execute(
        input: ProviderInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
