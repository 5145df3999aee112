package usecase.taskform

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface TaskFormSource {

    /**
     * Loads task form data as T; failures arrive as Failure values.
     */
    fun <T : Any> fetch(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
