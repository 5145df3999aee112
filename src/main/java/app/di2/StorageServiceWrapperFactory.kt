/*
 * Wraps a StorageService, created by the HttpClient against the lazily held base URL, in a
 * StorageServiceWrapper; the Koin scope and parameters are unused.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.StorageService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import storage.StorageServiceWrapper

class StorageServiceWrapperFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, StorageServiceWrapper> {
    /**
     * baseUrl.value is first computed on this call rather than at construction, and client.create
     * runs on every invocation.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): StorageServiceWrapper = StorageServiceWrapper(
        StorageService = client.create(StorageService::class.java, baseUrl.value),
    )
}
