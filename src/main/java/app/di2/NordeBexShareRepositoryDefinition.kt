/*
 * Supplies NordeBexShareRepository to Koin, giving it a NetworkService that the shared HttpClient
 * creates against the configured base URL.
 */
package app.di2

import api.NetworkService
import com.bravatec.android.lib.http_client.client.HttpClient
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import nordebex.share.NordeBexShareRepository

class NordeBexShareRepositoryDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, NordeBexShareRepository> {
    /**
     * The generic NetworkService interface is what the client implements here, so this repository
     * uses whatever endpoints that interface declares.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NordeBexShareRepository =
        NordeBexShareRepository(client.create(NetworkService::class.java, baseUrl.value))
}
