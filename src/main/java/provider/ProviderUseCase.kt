package provider

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface ProviderUseCase {
    /**
     * The caller's type argument decides what the filter result is converted into.
     */
    fun <T> execute(
        input: ProviderInput,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse>>
}
