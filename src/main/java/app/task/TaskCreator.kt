package app.task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface TaskCreator {
    /**
     * Description, date and period may be null; title and category are always required.
     */
    fun <T> createTask(
        title: String, description: String?, date: String?, period: Int?, category: Int,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
