package tasks

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Marks a task as not done again. */
interface IncompleteTaskStatusSource {
    fun fetchTaskStatus(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
