/*
 * Contract for loading a task by id as a chosen type, wrapped in a Result inside a Single.
 */
package app.task.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface TaskFetcher {
    fun <T : Any> fetchTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
