/*
 * Fetches a new guest form from GuestRepository and converts it to the type the caller asks for,
 * using the Converter interface. The pipeline runs in a fixed order. Stream errors first become
 * Unexpected failures. A successful form is then converted, and failures are remapped. As a
 * result, the returned Single carries outcomes as Result values.
 */
package app.guest.form

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity

internal class GuestFormRepositoryImpl(
    private val guestRepository: GuestRepository,
) : GuestFormRepository,
    Converter {

    override fun <T : Any> fetchGuestForm(
        guestId: Int?,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        // onErrorResumeNext sits before map, so it covers only repository errors. Anything thrown
        // during conversion must be handled inside the map.
        return guestRepository
            .getNewGuestForm(guestId)
            .onErrorResumeNext(GuestFormErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        // If convert throws, for example because the form cannot become the
                        // requested type, the error is wrapped as GuestCauseError instead of
                        // terminating the Single.
                        try {
                            Success(convert(result.value, type))
                        } catch (e: Throwable) {
                            Failure(GuestErrorResponse.GuestCauseError(e))
                        }
                    }
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    /**
     * Only NoInternet stays distinct. NotFound, BadRequest, the Unexpected from
     * GuestFormErrorMapper and any other error all become GuestCauseError, with the original as
     * the cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> GuestErrorResponse.GuestCauseError(this)
        }
    }

    // Turns a stream error into an unexpected failure result
    private object GuestFormErrorMapper : (Throwable) -> Single<Result<NewGuestFormEntity, CustomError>> {
        /**
         * The explicit type argument makes Single.just yield the Result supertype that
         * onErrorResumeNext expects, rather than a Single of Failure.
         */
        override fun invoke(error: Throwable): Single<Result<NewGuestFormEntity, CustomError>> =
            Single.just<Result<NewGuestFormEntity, CustomError>>(Failure(Unexpected(null, error)))
    }
}
