/*
 * Sends auth requests through Retrofit services built from httpClient for apiUrl and turns each
 * response into a Result with CustomError failures. Every public method passes its response Single
 * through wrapWithConnectivity, which either maps it with toResult or replaces it with a
 * NoInternet failure; toResult picks the error kind through toCustomError. The check, reset and
 * validation methods then collapse any success into a Boolean.
 */
package app.auth2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import retrofit2.Response

class AuthRemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : AuthRemoteDataSource, Converter, RequestBodyManager {

    override fun signIn(input: RemoteSignInInput): Single<Result<RemoteAuthResponse, CustomError>> =
        createService().signIn(input.toFieldMap()).wrapWithConnectivity()

    /**
     * The avatar part is sent only when input.avatar is set, as a JPG named avatar.jpg; otherwise
     * null goes in its place.
     */
    override fun signUp(input: RemoteSignUpInput): Single<Result<RemoteAuthResponse, CustomError>> =
        createService().signUp(
            input.toPartMap,
            input.avatar?.toJPGMultipartBody(key = "avatar", filename = "avatar.jpg")
        ).wrapWithConnectivity()

    override fun checkEmailAvailability(email: String): Single<Result<Any, CustomError>> = createService()
        .validateEmail(email)
        .wrapWithConnectivity()
        .map {
            // The body is dropped: any non-failure becomes Success(true), and failures pass
            // through as they are.
            when (it) {
                is Failure -> it
                else -> Success(true)
            }
        }

    /**
     * Uses the same recoverPassword call as requestPasswordReset. Example: a 400, or a body error
     * code such as 26000, becomes BadRequest and so Success(false); a 401 stays
     * Failure(Unauthorized).
     */
    override fun checkEmailExists(email: String): Single<Result<Any, CustomError>> = createLegacyService()
        .recoverPassword(email)
        .wrapWithConnectivity()
        .map {
            // A BadRequest failure yields false; other failures pass through unchanged
            when (it) {
                is Failure -> when (it.error) {
                    is BadRequest -> null
                    else -> it
                } ?: Success(false)

                else -> Success(true)
            }
        }

    override fun requestPasswordReset(email: String): Single<Result<Any, CustomError>> = createLegacyService()
        .recoverPassword(email)
        .wrapWithConnectivity()
        .map {
            when (it) {
                is Failure -> it
                else -> Success(true)
            }
        }

    override fun validateSignUp(input: RemoteSignUpValidationInput): Single<Result<Any, CustomError>> = createService()
        .validateSignup(input.toFieldMap())
        .wrapWithConnectivity()
        .map {
            when (it) {
                is Failure -> it
                else -> Success(true)
            }
        }

    /**
     * Connectivity is read once, when the public method runs, not on subscription; when offline,
     * the request Single is never subscribed and a ready NoInternet failure is returned.
     */
    private fun <T> Single<Response<T>>.wrapWithConnectivity(): Single<Result<T, CustomError>> = if (isInternetAvailable())
        map { it.toResult() }
    else
        Single.just(Failure(NoInternet()))

    private fun createService() = httpClient.create(AuthApi::class.java, apiUrl)

    private fun createLegacyService() = httpClient.create(PasswordApi::class.java, apiUrl)

    /**
     * Example: HTTP 200 with a null body gives NotFound. A RemoteResponse body whose error has
     * code 20591 gives BadRequest with that code, and one with no code falls back to 500, hence
     * Unexpected. HTTP 401 gives Unauthorized with the error body text as its message.
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> = when {
        isSuccessful -> when (val it = body()) {
            null -> Failure(NotFound())
            else -> when (val status = (it as? RemoteResponse)?.error) {
                null -> Success(it)
                else -> Failure(toCustomError(status.code ?: 500, Throwable(status.message)))
            }
        }

        else -> errorBody().let { Failure(toCustomError(code(), Throwable(it?.string()))) }
    }

    /**
     * Unlisted codes, 500 included, become Unexpected; only the listed service codes keep their
     * code in the error.
     */
    private fun toCustomError(code: Int, exception: Throwable): CustomError = when (code) {
        400 -> BadRequest(exception = exception)

        401 -> Unauthorized(exception = exception)

        404 -> NotFound(exception = exception)

        // Service-specific error codes are reported as bad requests carrying the code
        20590, 20591, 20592, 20593, 26000, 26010, 26020, 26100, 30000 -> BadRequest(
            code = code,
            exception = exception
        )

        else -> Unexpected(exception = exception)
    }
}
