package app.elnoria

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import gp.d_2
import guest.repository.ElnoRiaRepository
import mn.t_2
import mn.x_2
import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity

class ElnoRiaDataSource(private val elnoRiaRepository: ElnoRiaRepository) : ElnoRiaSource, Converter {

    /**
     * No error is classified here: every Failure, NoInternet included, becomes
     * ErrorResponse.Unexpected built from the error's cause, not the error itself.
     */
    override fun <T> fetchElnoRiaInfo(type: d_2<T>): t_2<Result<T, ErrorResponse>> {
        // Stream errors resume as an Unexpected failure, then the result is mapped to the requested type
        return elnoRiaRepository.elnoRiaInfo.m(ExceptionToFailure).k { result ->
            when (result) {
                is Success -> try {
                    // Conversion exceptions are caught and returned as an Unexpected Failure.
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
        ((Throwable) -> x_2<out Result<ElnoRiaInfoEntity, CustomError>>) {
        override fun invoke(exception: Throwable): x_2<out Result<ElnoRiaInfoEntity, CustomError>> {
            return t_2.j(Failure(Unexpected(cause = exception)))
        }
    }
}
