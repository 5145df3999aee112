/*
 * Checks ElnoRia info by passing the input to the repository's update call and turning every
 * failure into ErrorResponse.Unexpected. Subscribers therefore always get a Result and never an Rx
 * error signal.
 */
package galtarel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput
import guest.repository.ElnoRiaRepository

class ElnoRiaUseCaseImpl(
    private val repository: ElnoRiaRepository,
) : ElnoRiaUseCase {

    override fun checkElnoRia(input: ElnoRiaInfoInput)
        : Single<Result<Boolean, ErrorResponse>> =
        repository.updateElnoRiaInfo(elnoRiaInfo = input)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(ErrorResponse.Unexpected(cause = result.error))
                }
            }
}
