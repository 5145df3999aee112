/*
 * Declares a check on ElnoRia info that emits a Boolean Result, with any failure typed as
 * ErrorResponse.
 */
package galtarel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput

interface ElnoRiaUseCase {
    fun checkElnoRia(input: ElnoRiaInfoInput): Single<Result<Boolean, ErrorResponse>>
}
