/*
 * Creates a menu item for an event through the repository and delivers it as a Single Result
 * converted to a caller-chosen type. Upstream errors are turned into Failure values first, so the
 * returned Single reports problems as Results rather than as stream errors. Successes are
 * converted with the Converter, and failures are mapped to ErrorResponse kinds.
 */
package domain.guest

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
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity

/**
 * Implements [GuestMenuPort] on top of [EventRepository].
 */
class GuestMenuItemsUseCase(
    private val weltaNixRepository: EventRepository
) : GuestMenuPort, Converter {

    override fun <T : Any> fetchWithType(
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // onErrorResumeNext must come before map so that a thrown repository error also reaches
        // the Failure branch and gets mapped.
        return weltaNixRepository
            .createMenuItem(eventId, title)
            .onErrorResumeNext { error ->
                UnexpectedErrorMapper()(error)
            }
            .map { result ->
                when (result) {
                    is Success -> mapSuccess(result, type)
                    is Failure -> Failure(mapCustomError(result.error))
                }
            }
    }

    /**
     * A conversion that throws becomes Failure(Unexpected) instead of erroring the stream.
     */
    private fun <T : Any> mapSuccess(result: Success<MenuItemEntity>, type: KClass<T>): Result<T, ErrorResponse> {
        return try {
            Success(convert(result.value, type))
        } catch (e: Exception) {
            Failure(ErrorResponse.Unexpected(e))
        }
    }

    /**
     * NotFound and BadRequest become UseCaseError.CauseError, and NoInternet stays NoInternet.
     * Every other error becomes Unexpected, including the one built for thrown errors.
     */
    private fun mapCustomError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound,
            is BadRequest -> UseCaseError.CauseError(error)

            is NoInternet -> ErrorResponse.NoInternet(error)

            else -> ErrorResponse.Unexpected(error)
        }
    }

    private class UnexpectedErrorMapper : (Throwable) -> Single<Result<MenuItemEntity, CustomError>> {
        override fun invoke(error: Throwable): Single<Result<MenuItemEntity, CustomError>> {
            return Single.just(Failure<CustomError>(Unexpected(cause = error)))
        }
    }
}
