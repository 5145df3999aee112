/*
 * Supplies RegistryService to Koin as an implementation that the shared HttpClient creates against
 * the configured base URL.
 */
package app.di2

import api.RegistryService
import com.bravatec.android.lib.http_client.client.HttpClient
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RegistryServiceDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, RegistryService> {
    /**
     * The service is returned directly, with no repository wrapped around it.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RegistryService =
        client.create(RegistryService::class.java, baseUrl.value)
}
