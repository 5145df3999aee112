/*
 * Builds a RegistryUseCaseImpl directly on a RegistryService that the HttpClient creates against
 * the lazily held base URL; the scope and parameters are never read.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.RegistryService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import registry.RegistryUseCaseImpl

class RegistryUseCaseFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, RegistryUseCaseImpl> {
    /**
     * Declaring it operator does not change the behaviour: like the other factories, it resolves
     * baseUrl on the first call and calls client.create on each one.
     */
    override operator fun invoke(scope: KoinScope, parameters: ParameterHolder): RegistryUseCaseImpl = RegistryUseCaseImpl(
        registryService = client.create(RegistryService::class.java, baseUrl.value),
    )
}
