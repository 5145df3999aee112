/*
 * Loads the event config from the repository and converts it to a class chosen by the caller.
 * Thrown repository errors, failed conversions and repository Failure values each end as a Failure
 * carrying an ErrorResponse, not as a stream error.
 */
package weltanix.json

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
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class WeltaNixFetcherImpl(private val weltaNixRepository: EventRepository) :
    WeltaNixFetcher,
    Converter {

    override fun <T : Any> fetchAs(
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // Because onErrorResumeNext comes before map, it catches only errors thrown by the
        // repository call, and the Failure(Unexpected) it emits still goes through the Failure
        // branch below.
        return weltaNixRepository.getEventConfig()
            .onErrorResumeNext { e: Throwable ->
                Single.just(Failure(Unexpected(cause = e)))
            }
            .map { result ->
                when (result) {
                    is Success -> try {
                        // convert comes from the Converter interface this class implements and is
                        // applied with the requested KClass.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        // Any Exception from convert is caught here, so it becomes a Failure
                        // instead of ending the Single with an error.
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    /**
     * Here we map from a repository error to a UseCaseError, which is a more generic and flexible
     * definition of errors. Unknown errors fall back to Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NotFound -> UseCaseError.Cause(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
