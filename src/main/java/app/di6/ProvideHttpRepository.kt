package app.di6

import app.guest.remote.RemoteGuestDataSource2
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * URLs and the connectivity function are fixed at construction and shared by every
 * RemoteGuestDataSource2 built.
 */
class ProvideHttpRepository(
    private val apiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : (Scope, ParametersHolder) -> RemoteGuestDataSource2 {
    /**
     * HttpClient is resolved from the scope on each invoke; isInternetAvailable is handed over
     * uncalled.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteGuestDataSource2 {
        return RemoteGuestDataSource2(
            httpClient = scope.get<HttpClient>(),
            coreApiUrl = apiUrl,
            toolsApiUrl = toolsApiUrl,
            isInternetAvailable = isInternetAvailable,
        )
    }
}
