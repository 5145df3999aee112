/*
 * Creates a table through the event repository and turns the reply into a result of the class the
 * caller asks for. First, any error signal from upstream becomes a Failure holding Unexpected, so
 * the map step always receives a Result. On success, the TableEntity is converted to typeClass.
 * Repository failures and conversion exceptions both end up as UseCaseError.Failed.
 */
package guest.event.usecase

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

/**
 * UseCase to manage table tasks implementation
 * @property weltaNixRepository  [EventRepository] to do all table request
 */
internal class WeltaNixTableUseCaseImpl(
    private val weltaNixRepository: EventRepository
) : WeltaNixTableUseCase, Converter {

    override fun <T : Any> addTable(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // All arguments pass to the repository unchanged, and customType may stay null.
        return weltaNixRepository.createTable(
            eventId,
            name,
            type,
            size,
            customType
        ).onErrorResumeNext(UnexpectedErrorMapper).map { result: Result<TableEntity, CustomError> ->
            when (result) {
                is Success -> {
                    // A conversion exception becomes a Failure value and not an error signal, so
                    // the Single still succeeds, carrying that Failure.
                    try {
                        val value = convert(result.value, typeClass)
                        Success(value)
                    } catch (e: Exception) {
                        Failure(UseCaseError.Failed(e))
                    }
                }
                is Failure -> Failure(toUseCaseError(result.error))
            }
        }
    }

    /**
     * Every CustomError becomes Failed, with the original kept as its cause. This includes the
     * Unexpected built by UnexpectedErrorMapper, which becomes Failed(Unexpected(cause = error)),
     * so callers see one error kind here.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse =
        UseCaseError.Failed(customError)

    /**
     * Turns an upstream error into an [Unexpected] failure
     */
    object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<TableEntity, CustomError>> {
        // Emitting a value instead of rethrowing lets the stream end normally, and map then
        // handles it like any repository Failure.
        override fun invoke(error: Throwable): SingleSource<out Result<TableEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }
}
