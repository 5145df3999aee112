/*
 * Asks the server to check the sign-up form. The use-case input is converted to a
 * SignUpValidationInput and validateSignUp is called. A success is passed through with its payload
 * untouched, since callers only need to know the form was accepted, and each CustomError is mapped
 * to a ValidateUserRegistrationError or to ErrorResponse.NoInternet.
 */
package auth.validation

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
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput

internal class ValidateUserRegistrationUseCaseImpl(private val authRepository: AuthRepository) :
    ValidateUserRegistrationUseCase, Converter {

    /**
     * No payload conversion happens here, so the only conversion that can throw is the input's,
     * before validateSignUp runs.
     */
    override fun invoke(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>> =
        authRepository.validateSignUp(convert(input, SignUpValidationInput::class))
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    /**
     * A BadRequest means the server refused a field. Any CustomError other than BadRequest and
     * NoInternet is unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest -> ValidateUserRegistrationError.RegistrationNotValidated(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ValidateUserRegistrationError.ValidateUserRegistrationUnexpectedError(this)
    }
}
