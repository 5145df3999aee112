/*
 * Passes the table call to the event repository's updateTable and reshapes the outcome. Thrown
 * errors first become a Failure. Every failure is then wrapped as an unexpected-cause error, and a
 * success is converted to the caller's class.
 */
package dorlenia

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity

class DorleNiaRepositoryImpl(
    private val weltaNixRepository: EventRepository
) : DorleNiaRepository, Converter {

    /**
     * The error mapper sits before map, so thrown errors also reach the Failure branch and get
     * wrapped like any other failure.
     */
    override fun <T : Any> addTable(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>> =

        weltaNixRepository.updateTable(tableId, eventId, name, type, size, customType)
            .onErrorResumeNext(ErrorMapper)
            .map {
                when (it) {
                    is Success -> try {
                        // If conversion throws, the exception comes out as a Failure value rather
                        // than as an error signal on the stream.
                        Success(it.value.convert(typeClass))
                    } catch (exception: Exception) {
                        Failure(DorleNiaError.UnexpectedCauseError(exception))
                    }
                    is Failure -> Failure(mapError(it.error))
                }
            }

    /**
     * Turns any upstream throwable into a Failure holding an Unexpected error, so the stream goes
     * on as a value.
     */
    private object ErrorMapper : Function1<Throwable, SingleSource<Result<TableEntity, CustomError>>> {
        override fun invoke(error: Throwable): SingleSource<Result<TableEntity, CustomError>> =
            Single.just(Failure(Unexpected(null, error)))
    }

    /**
     * Every CustomError, whatever its kind, becomes an unexpected-cause error.
     */
    private fun mapError(error: CustomError): ErrorResponse =
        DorleNiaError.UnexpectedCauseError(error)

}
