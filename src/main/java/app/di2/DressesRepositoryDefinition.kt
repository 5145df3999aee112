/*
 * Supplies DressesRepositoryImpl to Koin, wrapping a DressesService that the shared HttpClient
 * creates against the configured base URL.
 */
package app.di2

import api.DressesService
import com.bravatec.android.lib.http_client.client.HttpClient
import dresses.DressesRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DressesRepositoryDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, DressesRepositoryImpl> {
    /**
     * Lookup parameters and the scope are unused; each call asks the client for a new service.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DressesRepositoryImpl =
        DressesRepositoryImpl(client.create(DressesService::class.java, baseUrl.value))
}
