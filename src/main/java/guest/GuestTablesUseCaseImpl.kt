/*
 * Loads an event's tables from the repository and converts each TableEntity to the requested type,
 * giving the complete list or one failure inside a Result. Repository stream errors, repository
 * failures and conversion errors each take a different path to an ErrorResponse. Only a NotFound
 * failure from the repository becomes WeltaNixError.
 */
package guest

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

import io.reactivex.rxjava3.core.Single

import guest.repository.EventRepository

import net.wellavik.core.domain.guest.domain.entities.table.TableEntity

class GuestTablesUseCaseImpl(
    private val repository: EventRepository
) : GuestTablesUseCase, Converter {

    override fun <T : Any> fetchTables(
        eventId: Int,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> {
        // A stream error is first wrapped as Failure(Unexpected(error)), so the map below sends it
        // through toUseCaseError's else branch and the caller gets ErrorResponse.Unexpected whose
        // cause is that Unexpected, not the original error.
        return repository.getTables(eventId)
            // Stream errors are resumed with an unexpected failure result
            .onErrorResumeNext { error ->
                Single.just<Result<List<TableEntity>, CustomError>>(Failure(error = Unexpected(cause = error)))
            }
            // Converts each loaded table to the requested type
            .map { result ->
                when (result) {
                    is Success -> {
                        // One entity that fails to convert fails the whole list, and catching
                        // Throwable keeps the conversion error inside the Result instead of
                        // erroring the Single.
                        try {
                            Success(
                                value = result.value.map { entity ->
                                    convert(entity, type)
                                }
                            )
                        } catch (e: Throwable) {
                            // Conversion errors skip toUseCaseError, so they never become
                            // WeltaNixError.
                            Failure(ErrorResponse.Unexpected(cause = e))
                        }
                    }

                    is Failure -> Failure(error = result.error.toUseCaseError())
                }
            }
    }

    /**
     * Only NotFound becomes WeltaNixError. Unlike the vendor mapping, BadRequest falls through
     * to Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NotFound -> WeltaNixError.CauseError(this)
            is NoInternet -> ErrorResponse.NoInternet(cause = this)
            else -> ErrorResponse.Unexpected(cause = this)
        }
}
