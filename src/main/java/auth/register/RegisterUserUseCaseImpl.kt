/*
 * Creates an account. The use-case input is converted to a SignUpInput, signUp is called, and a
 * successful response is converted into the caller's type. Unlike sign-in, a failed response
 * conversion becomes RegisterUserUnexpectedError, and every BadRequest becomes UserNotRegistered,
 * whatever its code.
 */
package auth.register

import auth.AuthRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput

internal class RegisterUserUseCaseImpl(private val authRepository: AuthRepository) :
    RegisterUserUseCase, Converter {

    /**
     * The input conversion runs before signUp, so a failure there throws from invoke rather than
     * through the Single.
     */
    override fun <T : Any> invoke(input: RegisterUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        authRepository.signUp(convert(input, SignUpInput::class))
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(convert(result.value, type))
                    } catch (e: Exception) {
                        // The conversion exception is kept as the cause.
                        Failure(RegisterUserError.RegisterUserUnexpectedError(e))
                    }
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * Only two CustomError kinds get their own result: BadRequest and NoInternet. Any other, such
     * as Unauthorized, becomes RegisterUserUnexpectedError.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest -> RegisterUserError.UserNotRegistered(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> RegisterUserError.RegisterUserUnexpectedError(this)
    }
}
