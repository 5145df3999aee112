package app.elnoria

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface ElnoRiaSource {

    /**
     * Callers pick the result type; every failure is reported as ErrorResponse.
     */
    fun <T> fetchElnoRiaInfo(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
