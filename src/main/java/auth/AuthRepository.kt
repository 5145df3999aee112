/*
 * Declares the account calls the auth use cases go through; each reports its outcome as a Result
 * whose failure is a CustomError, which the use cases map to their own error types.
 */
package auth

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse

/**
 * Sign-in, sign-up and password recovery against the API.
 */
interface AuthRepository {
    /**
     * The Any payload means callers act only on success or failure.
     */
    fun checkEmailExists(email: String): Single<Result<Any, CustomError>>
    fun requestPasswordReset(email: String): Single<Result<Any, CustomError>>
    /** Whether a sign-up may use the address (auth/email/validate). */
    fun checkEmailAvailability(email: String): Single<Result<Any, CustomError>>
    /**
     * AuthenticateUserUseCaseImpl reads the BadRequest codes of this call's failures.
     */
    fun signIn(input: SignInInput): Single<Result<AuthResponse, CustomError>>
    /**
     * RegisterUserUseCaseImpl maps every BadRequest from this call to UserNotRegistered.
     */
    fun signUp(input: SignUpInput): Single<Result<AuthResponse, CustomError>>
    /**
     * ValidateUserRegistrationUseCaseImpl passes this call's success through unchanged.
     */
    fun validateSignUp(input: SignUpValidationInput): Single<Result<Any, CustomError>>
}
