/*
 * Wraps a DataService, created by the HttpClient against the lazily held base URL, in a
 * DataServiceWrapper; scope and parameters go unused.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.DataService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import data.DataServiceWrapper

class DataServiceWrapperFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, DataServiceWrapper> {
    /**
     * The base URL is resolved on the first invocation, not when the factory is built, and later
     * calls reuse the cached Lazy value.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): DataServiceWrapper = DataServiceWrapper(
        DataService = client.create(DataService::class.java, baseUrl.value),
    )
}
