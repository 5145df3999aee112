package app.task.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

interface TaskFetcher {
    /**
     * The caller picks the result type through type, and every error is reported inside the
     * returned Result.
     */
    fun <T : Any> fetchTask(taskId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
