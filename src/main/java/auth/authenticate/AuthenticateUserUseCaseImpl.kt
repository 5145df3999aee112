/*
 * Signs the user in. The use-case input is converted to a SignInInput, signIn is called, a
 * successful response is converted into the caller's type, and each CustomError is mapped to an
 * AuthenticateUserError or an ErrorResponse. Both conversions go through the Converter the class
 * implements.
 */
package auth.authenticate

import auth.AuthRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput

internal class AuthenticateUserUseCaseImpl(private val authRepository: AuthRepository) :
    AuthenticateUserUseCase, Converter {

    /**
     * The input is converted before signIn is called, so a failing input conversion throws from
     * invoke itself rather than through the Single.
     */
    override fun <T : Any> invoke(input: AuthenticateUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        authRepository.signIn(convert(input, SignInInput::class))
            .map { result ->
                when (result) {
                    is Success -> try {
                        // A response that cannot be converted to type becomes Failure(Unexpected)
                        // instead of an error on the stream.
                        Success(convert(result.value, type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    // Service codes of auth/signin: 26000 social account without an account here, 26010 locked
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is Unauthorized -> AuthenticateUserError.NotAuthenticated(this)
        is BadRequest -> when (code) {
            // For example, a BadRequest with code 26000 becomes SocialAccountNotRegistered, while
            // a code such as 400 falls to the plain Validation branch.
            26000 -> AuthenticateUserError.SocialAccountNotRegistered(this)
            // Both coded errors subclass Validation, so a caller checking only for Validation also
            // catches them.
            26010 -> AuthenticateUserError.TooManyLoginAttempts(this)
            else -> AuthenticateUserError.Validation(this)
        }
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> AuthenticateUserError.Server(this)
    }
}
