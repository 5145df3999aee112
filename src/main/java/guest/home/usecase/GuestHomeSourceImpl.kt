/*
 * Loads the guest home from the repository and turns it into the type the caller asks for. Stream
 * errors are first folded into Failure values, so the map step only ever sees results. Conversion
 * exceptions and repository errors both end up as ErrorResponse failures. Callers therefore
 * receive errors as Failure values rather than as stream errors on these paths.
 */
package guest.home.usecase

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

import guest.repository.GuestRepository

import io.reactivex.rxjava3.core.Single

class GuestHomeSourceImpl(
    private val guestRepository: GuestRepository
) : GuestHomeSource, Converter {
    /**
     * Maps repository errors to use case errors: NotFound becomes the home-specific
     * HomeError.NotFoundError, NoInternet keeps its meaning, and anything else is reported as
     * unexpected.
     */
    private fun toUseCaseError(customError: CustomError) =
        when (customError) {
            is NotFound -> HomeError.NotFoundError(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }

    /**
     * The given KClass is handed to convert; for example, fetchHome(Foo::class) yields Success
     * holding a Foo when conversion succeeds.
     */
    override fun <T : Any> fetchHome(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        guestRepository.getGuestHome()
            // A stream error becomes an unexpected failure result
            .onErrorResumeNext { error ->
                Single.just(
                    Failure<CustomError>(
                        Unexpected(
                            cause = error
                        )
                    )
                )
            }
            // Convert the home entity to the requested type and map errors to use case errors
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            Success(convert(result.value, type))
                        } catch (e: Exception) {
                            // A conversion exception is kept as the cause of the failure instead
                            // of breaking the stream.
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }

                    is Failure -> {
                        // This also handles the Unexpected failure built by onErrorResumeNext
                        // above.
                        Failure(toUseCaseError(result.error))
                    }
                }
            }
}
