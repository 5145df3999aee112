/*
 * Adapts the remote auth data source to the AuthRepository contract. Email checks and password
 * reset requests are passed straight through. Sign-in, sign-up and sign-up validation first
 * convert the domain input into its remote input type with the Converter's convert, then call the
 * data source. Sign-in and sign-up also convert a successful remote value into an AuthResponse,
 * and conversion errors are turned into Failure values instead of being thrown.
 */
package auth2

import app.auth2.AuthRemoteDataSource
import auth.AuthRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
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

    override fun checkEmailExists(email: String): Single<Result<Any, CustomError>> {
        return remoteDS.checkEmailExists(email)
    }

    override fun requestPasswordReset(email: String): Single<Result<Any, CustomError>> {
        return remoteDS.requestPasswordReset(email)
    }

    override fun checkEmailAvailability(email: String): Single<Result<Any, CustomError>> =
        remoteDS.checkEmailAvailability(email)

    /**
     * The try covers only building the request, that is converting the input and calling
     * remoteDS.signIn. A conversion failure there yields a Single that already holds a BadRequest
     * failure, and the data source is never called.
     */
    override fun signIn(input: SignInInput): Single<Result<AuthResponse, CustomError>> = try {

        remoteDS.signIn(
            convert(
                input,
                RemoteSignInInput::class
            )
        ).map {
            // This runs when the remote call emits. A Success has its value converted, and an
            // exception there becomes Unexpected rather than BadRequest because the request itself
            // went through. A Failure is passed on as is.
            when (it) {
                is Success -> try {

                    Success(convert(it.value, AuthResponse::class))
                } catch (t: Exception) {

                    Failure(Unexpected(exception = t))
                }
                is Failure -> {

                    it
                }
            }
        }

    } catch (t: Exception) {
        Single.just(
            Failure(
                BadRequest(
                    exception = t
                )
            )
        )
    }

    /**
     * Follows the same steps as signIn, with RemoteSignUpInput as the request type.
     */
    override fun signUp(input: SignUpInput): Single<Result<AuthResponse, CustomError>> = try {

        remoteDS.signUp(
            convert(
                input,
                RemoteSignUpInput::class
            )
        ).map {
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
        Single.just(
            Failure(
                BadRequest(
                    exception = t
                )
            )
        )
    }

    /**
     * Only the input is converted here; the remote result is returned untouched.
     */
    override fun validateSignUp(input: SignUpValidationInput): Single<Result<Any, CustomError>> = try {

        remoteDS.validateSignUp(
            convert(
                input,
                RemoteSignUpValidationInput::class
            )
        )
    } catch (t: Exception) {
        Single.just(
            Failure(
                BadRequest(
                    exception = t
                )
            )
        )
    }
}
