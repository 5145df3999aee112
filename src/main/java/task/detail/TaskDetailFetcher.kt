package task.detail

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import guest.rsvp.Single

interface TaskDetailFetcher {
    /**
     * Emits Success with the detail converted to T, or Failure with an ErrorResponse.
     */
    fun <T> fetchTaskDetail(taskId: Int, categoryId: Int, type: d_2<T>): Single<Result<T, ErrorResponse>>
}
