/*
 * Contract for creating a task from a title, an optional description, date and period, and a
 * category, returning a Single Result typed by the given KClass or an ErrorResponse.
 */
package app.task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskCreator {
    fun <T : Any> createTask(
        title: String, description: String?, date: String?, period: Int?, category: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
