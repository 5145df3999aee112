/*
 * Reads and updates notification settings through a lazily created HTTP service. A read returns
 * the service's result after a connectivity check. An update receives a raw response and checks
 * connectivity first. It then turns any non-success status into an error type chosen by status
 * code, with the error body as the message.
 */
package app.userdata

import app.user.api.NotificationsService
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import retrofit2.Response

internal class NotificationsDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : NotificationsDataSource, Converter {
    /**
     * Created on first use from apiUrl, not when this object is constructed.
     */
    private val api: NotificationsService by lazy {
        httpClient.create(NotificationsService::class.java, apiUrl)
    }

    private fun <T> requireInternet(value: T): T =
        if (isInternetAvailable()) value else throw NoInternet()

    // Maps an HTTP status code to the matching error type.
    private fun toCustomError(code: Int, exception: Throwable): CustomError = when (code) {
        // Only 400, 401 and 404 get their own types. For example, a 403 or a 500 falls through to
        // Unexpected.
        400 -> BadRequest(cause = exception)
        401 -> Unauthorized(cause = exception)
        404 -> NotFound(cause = exception)
        else -> Unexpected(cause = exception)
    }

    /**
     * If a failed response has no error body, the Throwable is built with a null message.
     */
    private fun Response<Unit>.throwIfError() {
        if (!isSuccessful) {
            throw toCustomError(code(), Throwable(errorBody()?.string()))
        }
    }

    /**
     * Connectivity is checked before the status, so when offline NoInternet is thrown even if the
     * response carries an error status.
     */
    private fun checkUpdateResponse(response: Response<Unit>) = if (isInternetAvailable()) {
        response.throwIfError()
    } else {
        throw NoInternet()
    }

    /**
     * The service's return value is passed through unchanged once connectivity is confirmed. The
     * request has already completed by then.
     */
    override suspend fun getNotifications(userId: String) = requireInternet(api.getNotificationsSettings(userId))

    override suspend fun updateNotifications(userId: String, input: UpdateNotificationsInput) =
        checkUpdateResponse(api.updateNotificationsSettings(userId, input))
}
