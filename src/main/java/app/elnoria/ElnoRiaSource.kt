/*
 * Contract for loading ElnoRia info converted to a caller-chosen class, as a Single Result.
 */
package app.elnoria

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ElnoRiaSource {

    fun <T : Any> fetchElnoRiaInfo(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
