/*
 * Wraps a remote user-profile service that fetches a profile and sends field updates, and raises
 * NoInternet whenever the injected connectivity check reports no network.
 */
package app.userdata

import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import app.user.api.UserProfileService
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput

internal class RemoteUserDataSourceV2Impl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : UserProfileDataSource, Converter {

    /**
     * Built on first access, so the HTTP service for apiUrl is created once per instance and
     * reused by both calls.
     */
    private val api by lazy {
        httpClient.create(UserProfileService::class.java, apiUrl)
    }

    override suspend fun getUserProfile(userId: String) =
        requireInternet(api.getUserProfile(userId))

    override suspend fun updateUserFields(userId: String, userFields: UpdateUserFieldsInput) {
        api.updateUserFields(userId, userFields)
        requireInternet(Unit)
    }

    private fun <T> requireInternet(value: T) = if (isInternetAvailable()) {
        value
    } else {
        throw NoInternet()
    }
}
