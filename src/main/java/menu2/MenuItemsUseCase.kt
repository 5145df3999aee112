/*
 * Loads an event's menu items from the event repository and converts each one to the requested
 * type. Repository failures, stream errors and conversion exceptions all end up as Failure values
 * inside the returned Single.
 */
package menu2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class MenuItemsUseCase(private val weltaNixRepository: EventRepository) : MenuItemsSource, Converter {

    override fun <T : Any> getMenuItems(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> {
        // A stream error becomes a Failure here, then still flows through the map below and is
        // translated by toUseCaseError.
        return weltaNixRepository.getMenuItems(eventId)
            // A failing stream becomes an unexpected failure result
            .onErrorResumeNext { exception: Throwable ->
                Single.just(Failure(Unexpected(error = exception)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // This try is needed because conversion runs after the recovery step; one
                        // item that cannot be converted fails the whole list, not just that entry.
                        Success(result.value.map { convert(it, type) })
                    } catch (e: Exception) {
                        // Conversion errors bypass toUseCaseError and surface as a plain
                        // unexpected error.
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    }

    // Maps repository errors to the errors exposed by this use case
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest -> MenuError.NotFound(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
