/*
 * Fetches the message group from ProviderService and converts a success to the requested type.
 * Every failure is mapped to an ErrorResponse, so the resulting Single does not carry upstream
 * errors.
 */
package vendor.usecase

import app.vendor.search.ProviderService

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

import io.reactivex.rxjava3.core.Single

class GetMessageGroupUseCaseImpl internal constructor(
    private val repository: ProviderService,
) : GetMessageGroupUseCase, Converter {

    override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // onErrorReturn sits before map, so an upstream error becomes Failure(Unexpected). That
        // failure then passes through toUseCaseError and ends as ErrorResponse.Unexpected.
        return repository.getMessageGroup()
            .onErrorReturn { exception ->
                Failure(Unexpected(throwable = exception))
            }.map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // A conversion exception becomes ErrorResponse.Unexpected rather than an
                        // error signal.
                        Success(convert(result.value, type))
                    } catch (error: Exception) {
                        Failure(ErrorResponse.Unexpected(error))
                    }
                }
            }
    }

    /**
     * NotFound and BadRequest both map to CauseError, while any other error, such as Unauthorized,
     * becomes Unexpected.
     */
    private fun CustomError.toUseCaseError() = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        is NotFound,
        is BadRequest,
        -> ErrorResponseBase.CauseError(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
