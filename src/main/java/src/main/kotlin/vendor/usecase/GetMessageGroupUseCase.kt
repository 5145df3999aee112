package vendor.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.Single

interface GetMessageGroupUseCase {
    /**
     * Converts the message group to T. Errors come back as Failure values.
     */
    fun <T> execute(type: d_2<T>): Single<Result<T, ErrorResponse>>
}
