/*
 * Declares remote authentication calls, implemented by AuthRemoteDataSourceImpl: sign-in and
 * sign-up succeed with a RemoteAuthResponse, while the email checks, password reset and sign-up
 * validation succeed with an untyped value.
 */
package app.auth2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput

/**
 * Authentication calls. Each returns a Single holding a Result whose error side is a CustomError.
 */
interface AuthRemoteDataSource {

    fun signIn(input: RemoteSignInInput): Single<Result<RemoteAuthResponse, CustomError>>

    fun signUp(input: RemoteSignUpInput): Single<Result<RemoteAuthResponse, CustomError>>

    fun checkEmailAvailability(email: String): Single<Result<Any, CustomError>>

    /**
     * In the implementation, Success(false) means the server reported a bad request, and
     * Success(true) means any other non-failure.
     */
    fun checkEmailExists(email: String): Single<Result<Any, CustomError>>

    fun requestPasswordReset(email: String): Single<Result<Any, CustomError>>

    fun validateSignUp(input: RemoteSignUpValidationInput): Single<Result<Any, CustomError>>
}
