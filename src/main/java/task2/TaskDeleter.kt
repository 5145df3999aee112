/*
 * Deletes a task by id, returning Success or a failure holding an ErrorResponse.
 */
package task2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface TaskDeleter {

    fun deleteTask(taskId: Int): Single<Result<Boolean, ErrorResponse>>

}
