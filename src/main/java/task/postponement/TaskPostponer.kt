/*
 * Declares postponing one task by its id, with the outcome carried as a Result inside a Single.
 */
package task.postponement

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Postpones a task. */
interface TaskPostponer {
    fun postpone(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
