/*
 * Implements checkWeltaNix by asking EventRepository to delete the given table of the given event,
 * passing success through unchanged. Every failure, whether reported by the repository or raised
 * as a stream error, ends as UseCaseError.CauseError wrapping the CustomError.
 */
package weltanix

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import guest.repository.EventRepository

class WeltaNixUseCaseImpl(
    private val weltaNixRepository: EventRepository,
) : WeltaNixUseCase {

    override fun checkWeltaNix(
        tableId: Int,
        eventId: Int,
    ): Single<Result<Boolean, ErrorResponse>> {
        return weltaNixRepository.deleteTable(tableId = tableId, eventId = eventId)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result

                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse {
        return UseCaseError.CauseError(cause = this)
    }
}
