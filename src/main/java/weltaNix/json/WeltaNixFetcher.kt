/*
 * Declares a generic fetch emitting one Result: a value of the requested class, or an
 * ErrorResponse.
 */
package weltanix.json

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface WeltaNixFetcher {
    fun <T : Any> fetchAs(
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
