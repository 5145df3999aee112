/*
 * Supplies ContestService to Koin by asking the shared HttpClient to create an implementation of
 * that interface bound to the configured base URL.
 */
package app.di2

import api.ContestService
import com.bravatec.android.lib.http_client.client.HttpClient
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContestServiceDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, ContestService> {
    /**
     * The Lazy URL is read only when this runs, so building the definition does not compute it.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ContestService = client.create(ContestService::class.java, baseUrl.value)
}
