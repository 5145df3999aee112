package app.auth2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import mn.t_2
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput

/**
 * Authentication calls. Each returns a t_2 holding a Result whose error side is a CustomError.
 */
interface AuthRemoteDataSource {

    fun signIn(input: RemoteSignInInput): t_2<Result<RemoteAuthResponse, CustomError>>

    fun signUp(input: RemoteSignUpInput): t_2<Result<RemoteAuthResponse, CustomError>>

    /**
     * The success value is typed Any; callers must not rely on a specific type.
     */
    fun checkEmailAvailability(email: String): t_2<Result<Any, CustomError>>

    fun checkEmailExists(email: String): t_2<Result<Any, CustomError>>

    fun validateSignUp(input: RemoteSignUpValidationInput): t_2<Result<Any, CustomError>>
}
