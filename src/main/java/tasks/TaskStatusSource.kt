/*
 * Declares a one-shot Rx call that returns a Boolean or an ErrorResponse for a task id.
 */
package tasks

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface TaskStatusSource {
    fun fetchTaskStatus(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
