package auth2

import app.auth2.AuthRemoteDataSource
import authdomain.AuthRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import mn.t_2
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse

class AuthRepositoryImpl constructor(
    private val remoteDS: AuthRemoteDataSource
) : AuthRepository, Converter {

    /**
     * The remote result is returned unchanged, with no conversion or error mapping here.
     */
    override fun checkEmailExists(email: String): t_2<Result<Any, CustomError>> {
        return remoteDS.checkEmailExists(email)
    }

    override fun requestPasswordReset(email: String): t_2<Result<Any, CustomError>> {
        return remoteDS.requestPasswordReset(email)
    }

    override fun signIn(input: SignInInput): t_2<Result<AuthResponse, CustomError>> = try {

        remoteDS.signIn(
            convert(
                input,
                RemoteSignInInput::class
            )
        ).k {
            when (it) {
                is Success -> try {

                    // A response that cannot be converted to AuthResponse becomes Unexpected
                    // rather than BadRequest, because the remote call itself succeeded.
                    Success(convert(it.value, AuthResponse::class))
                } catch (t: Exception) {

                    Failure(Unexpected(exception = t))
                }
                is Failure -> {

                    // Remote failures pass through with their original error.
                    it
                }
            }
        }

    } catch (t: Exception) {
        // An exception while converting the input or building the remote call is returned as a
        // BadRequest failure instead of being thrown.
        t_2.j(
            Failure(
                BadRequest(
                    exception = t
                )
            )
        )
    }

    override fun signUp(input: SignUpInput): t_2<Result<AuthResponse, CustomError>> = try {

        remoteDS.signUp(
            convert(
                input,
                RemoteSignUpInput::class
            )
        ).k {
            when (it) {
                is Success -> try {

                    Success(convert(it.value, AuthResponse::class))
                } catch (t: Exception) {

                    Failure(Unexpected(exception = t))
                }
                is Failure -> it
            }
        }

    } catch (t: Exception) {
        t_2.j(
            Failure(
                BadRequest(
                    exception = t
                )
            )
        )
    }

    /**
     * Unlike sign-in and sign-up, the remote result is returned unconverted; only input conversion
     * errors become BadRequest.
     */
    override fun validateSignUp(input: SignUpValidationInput): t_2<Result<Any, CustomError>> = try {

        remoteDS.validateSignUp(
            convert(
                input,
                RemoteSignUpValidationInput::class
            )
        )
    } catch (t: Exception) {
        t_2.j(
            Failure(
                BadRequest(
                    exception = t
                )
            )
        )
    }
}
