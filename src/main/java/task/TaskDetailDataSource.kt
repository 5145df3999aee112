package task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface TaskDetailDataSource {
    /**
     * The caller picks T through type; failures come back inside the Result.
     */
    fun <T> getTask(taskId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
