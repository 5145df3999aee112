/*
 * Koin factory class that builds RemoteGuestDataSourceImpl from an HttpClient resolved from the
 * scope and the URLs and connectivity check given at construction.
 */
package app.di6

import app.guest.remote.RemoteGuestDataSourceImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * URLs and the connectivity function are fixed at construction and shared by every
 * RemoteGuestDataSourceImpl built.
 */
class ProvideHttpRepository(
    private val apiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : (Scope, ParametersHolder) -> RemoteGuestDataSourceImpl {
    /**
     * The ParametersHolder is never read, so callers cannot override the URLs per call; note that
     * apiUrl is passed in as coreApiUrl.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteGuestDataSourceImpl {
        return RemoteGuestDataSourceImpl(
            httpClient = scope.get<HttpClient>(),
            coreApiUrl = apiUrl,
            toolsApiUrl = toolsApiUrl,
            isInternetAvailable = isInternetAvailable,
        )
    }
}
