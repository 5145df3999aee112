/*
 * Creates the OfferService itself with the HttpClient and the lazily resolved base URL and returns
 * it without a wrapper; OfferDataSourceDefinition and OfferWrapperDefinition both look up an
 * OfferService from the scope.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.OfferService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class OfferServiceFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, OfferService> {
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): OfferService =
        client.create(OfferService::class.java, baseUrl.value)
}
