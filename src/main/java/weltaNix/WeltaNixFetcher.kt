/*
 * Contract that emits the event summary once as a Result holding an instance of a caller-chosen
 * class.
 */
package weltaNix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface WeltaNixFetcher {

    fun <T : Any> fetchEvent(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
