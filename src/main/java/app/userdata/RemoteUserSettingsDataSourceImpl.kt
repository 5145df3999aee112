/*
 * Implements the remote settings operations over a service built from httpClient and apiUrl. Each
 * suspend method sends its request and then gates the outcome on the connectivity check. Calls
 * that return a body pass the response through requireInternet. Response<Unit> calls go through
 * checkVoidResponse, which also maps non-successful status codes to CustomError subtypes and
 * throws them. The Rx email call instead wraps the outcome in a Result.
 */
package app.userdata

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import app.user.api.UserSettingsService
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.DeactivateAccountInput
import net.wellavik.core.core_domain_user.domain.entities.settings.EmailInput
import net.wellavik.core.core_domain_user.domain.entities.settings.PasswordInput
import net.wellavik.core.core_domain_user.domain.entities.settings.UnlinkAccountInput
import retrofit2.Response

internal class RemoteUserSettingsDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : RemoteUserSettingsDataSource {

    override suspend fun getSettings(userId: String) =
        requireInternet(getApi().getUserSettings(userId))

    override suspend fun updateCommunitySettings(userId: String, communitySettings: CommunitySettingsInput) {
        checkVoidResponse(getApi().updateCommunitySettings(userId, communitySettings))
    }

    override suspend fun deactivateAccount(userId: String, reason: String, password: String) {
        checkVoidResponse(getApi().deactivateAccount(userId, DeactivateAccountInput(reason, password)))
    }

    override suspend fun updatePasswordSettings(userId: String, password: String) =
        requireInternet(getApi().updatePassword(userId, PasswordInput(password)))

    override suspend fun unlinkAccount(userId: String, accountId: Int) {
        checkVoidResponse(getApi().unlinkAccount(userId, UnlinkAccountInput(accountId)))
    }

    override suspend fun editUserEmail(userId: String, email: String) =
        requireInternet(getApi().updateEmail(userId, EmailInput(email)))

    /**
     * Errors arrive as Failure values inside the Single rather than as thrown exceptions.
     */
    override fun editUserEmailRx(userId: String, email: String): Single<Result<Any, CustomError>> =
        getApi().addLinkedAccount(userId, EmailInput(email)).mapToResult()

    /**
     * A new service instance is created from httpClient on every call rather than cached.
     */
    private fun getApi(): UserSettingsService =
        httpClient.create(UserSettingsService::class.java, apiUrl)

    /**
     * Any successful status yields Success(true). Otherwise the error body text, if any, becomes
     * the message of the Throwable passed to toCustomError.
     */
    private fun Response<Void>.toEmptyResult(): Result<Any, CustomError> = when {
        isSuccessful -> Success(true)
        else -> Failure(toCustomError(code(), Throwable(errorBody()?.string())))
    }

    /**
     * Connectivity is checked when this extension is called, not when the Single is subscribed.
     * With no network the request Single is left unused and Failure(NoInternet) is emitted
     * instead.
     */
    private fun Single<Response<Void>>.mapToResult(): Single<Result<Any, CustomError>> =
        when {
            isInternetAvailable() -> map { it.toEmptyResult() }
            else -> Single.just(Failure(NoInternet()))
        }

    private fun Response<Unit>.throwIfUnsuccessful() {
        if (!isSuccessful) {
            throw toCustomError(code(), Throwable(errorBody()?.string()))
        }
    }

    /**
     * For example, 401 becomes Unauthorized and 500 becomes Unexpected. Every code other than 400,
     * 401 and 404 falls through to Unexpected.
     */
    private fun toCustomError(errorCode: Int, error: Throwable): CustomError =
        when (errorCode) {
            401 -> Unauthorized(exception = error)
            404 -> NotFound(exception = error)
            400 -> BadRequest(exception = error)
            else -> Unexpected(exception = error)
        }

    private fun <T> requireInternet(value: T) = if (isInternetAvailable()) {
        value
    } else {
        throw NoInternet()
    }

    /**
     * When offline this throws NoInternet without inspecting the response. When online, a
     * non-successful response is thrown as its mapped CustomError.
     */
    private fun checkVoidResponse(response: Response<Unit>) = when {
        isInternetAvailable() -> response.throwIfUnsuccessful()
        else -> throw NoInternet()
    }
}
