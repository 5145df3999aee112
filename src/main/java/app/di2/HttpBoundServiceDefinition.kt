/*
 * Wraps a BoundApi HTTP interface in a BoundDataSource. The interface is created from the injected
 * client, and the base URL is read lazily.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import api.BoundApi
import recommendations.BoundDataSource
import org.koin.core.scope.Scope

class HttpBoundServiceDefinition(
    private val client: HttpClient,
    private val url: Lazy<String>
): (Scope, ParametersHolder) -> BoundDataSource {

    override fun invoke(p1: Scope, p2: ParametersHolder): BoundDataSource {
        // url.value is first evaluated here, on the first invoke, and client.create is called
        // again on each later call.
        val service = client.create(
            BoundApi::class.java,
            url.value
        )

        return BoundDataSource(
            boundApi = service
        )
    }
}
