/*
 * Wraps a DressesApi HTTP interface in a DressesDataSource. The interface is created from the
 * injected client, and the base URL is read lazily.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import api.DressesApi
import org.koin.core.scope.Scope
import dressescard.DressesDataSource

class HttpServiceDefinition(
    private val client: HttpClient,
    private val url: Lazy<String>
) : (Scope, ParametersHolder) -> DressesDataSource {

    override fun invoke(p1: Scope, p2: ParametersHolder): DressesDataSource {
        // url.value is first evaluated here, on the first invoke, and client.create is called
        // again on each later call.
        val service = client.create(
            DressesApi::class.java,
            url.value
        )

        return DressesDataSource(
            dressesApi = service
        )
    }
}
