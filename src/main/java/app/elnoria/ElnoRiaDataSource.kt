/*
 * Loads ElnoRia info from the repository and returns it converted to whatever class the caller
 * asks for, as a Result inside a Single. ExceptionToFailure first turns a stream error into a
 * failed Result. The mapping step therefore only sees Success or Failure, and the returned Single
 * does not error for them.
 */
package app.elnoria

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import guest.repository.ElnoRiaRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity

class ElnoRiaDataSource(private val elnoRiaRepository: ElnoRiaRepository) : ElnoRiaSource, Converter {

    /**
     * Every Failure, of any CustomError kind, ends as ErrorResponse.Unexpected built from that
     * error's cause, not from the CustomError itself.
     */
    override fun <T : Any> fetchElnoRiaInfo(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Stream errors resume as an Unexpected failure, then the result is mapped to the requested type
        return elnoRiaRepository.getElnoRiaInfo().onErrorResumeNext(ExceptionToFailure).map { result ->
            when (result) {
                is Success -> try {
                    // Conversion exceptions are caught so they become a Failure instead of
                    // erroring the Single; only Exception is caught, so other Throwables still
                    // propagate.
                    Success(convert(result.value, type))
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
                is Failure -> Failure(ErrorResponse.Unexpected(result.error.cause))
            }
        }
    }

    /**
     * Its result type is fixed to ElnoRiaInfoEntity, so it only fits streams of that entity.
     */
    private object ExceptionToFailure :
        ((Throwable) -> SingleSource<out Result<ElnoRiaInfoEntity, CustomError>>) {
        override fun invoke(exception: Throwable): SingleSource<out Result<ElnoRiaInfoEntity, CustomError>> {
            return Single.just(Failure(Unexpected(cause = exception)))
        }
    }
}
