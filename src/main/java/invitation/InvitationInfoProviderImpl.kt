/*
 * Fetches invitation info from the repository and returns it converted into whatever class the
 * caller asks for. Stream errors are first replaced by a Failure wrapping Unexpected, so every
 * outcome passes through the same map step. In that step, repository failures are sorted into
 * domain, no-internet or unexpected responses, and successes are run through the Converter's
 * convert.
 */
package invitation

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import guest.repository.InvitationRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity

class InvitationInfoProviderImpl(private val invitationRepository: InvitationRepository): InvitationInfoProvider, Converter {

    override fun <T : Any> fetchInvitationInfo(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return invitationRepository
            .getInvitationInfo()
            .onErrorResumeNext(UnexpectedFailureMapper)
            .map {
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> try {
                        // Conversion runs inside map, so an Exception from convert is caught here
                        // and returned as an Unexpected failure instead of failing the Single.
                        Success(convert(it.value, type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }

    // Turns a stream error into an unexpected failure result
    private object UnexpectedFailureMapper : (Throwable) -> SingleSource<Result<InvitationInfoEntity, CustomError>> {
        override fun invoke(exception: Throwable): SingleSource<Result<InvitationInfoEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = exception)))
    }

    private fun CustomError.toUseCaseError(): ErrorResponse {
        // BadRequest and NotFound both become DomainError.NotFound. For example, a BadRequest from
        // the repository reaches the caller as NotFound, while the Unexpected built from a stream
        // error falls to the else branch.
        return when (this) {
            is BadRequest,
            is NotFound -> DomainError.NotFound(this)

            is NoInternet -> ErrorResponse.NoInternet(this)

            else -> ErrorResponse.Unexpected(this)
        }
    }
}
