/*
 * Abstraction for loading task form data converted to a requested type, wrapped in a Result.
 */
package usecase.taskform

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskFormSource {

    fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
