/*
 * Generic contract that requests a named guest group as an instance of a caller-chosen class,
 * emitted once as a Result.
 */
package guestGroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestGroupFetcher {

    fun <T : Any> fetchGroup(
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
