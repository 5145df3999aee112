package task.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.Single

interface TaskFetcher {

    /**
     * Loads the task with taskId and converts it to T as described by type.
     */
    fun <T> fetchTask(
        taskId: Int,
        type: d_2<T>,
    ): Single<Result<T, ErrorResponse>>
}
