/*
 * Creates the FilterService HTTP interface from the injected client, reading the base URL from a
 * Lazy on first use.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import filterapi.FilterService
import org.koin.core.scope.Scope

class FilterServiceDefinition(
    private val client: HttpClient,
    private val url: Lazy<String>
) : (Scope, ParametersHolder) -> FilterService {

    override fun invoke(p1: Scope, p2: ParametersHolder): FilterService {
        // client.create is called every time this definition is invoked.
        return client.create(
            FilterService::class.java,
            url.value
        )
    }
}
