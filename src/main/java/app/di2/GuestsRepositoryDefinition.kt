/*
 * Supplies GuestsRepositoryImpl to Koin, backed by an IntResources service that the shared
 * HttpClient creates against the configured base URL.
 */
package app.di2

import api.IntResources
import com.bravatec.android.lib.http_client.client.HttpClient
import guests.GuestsRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuestsRepositoryDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, GuestsRepositoryImpl> {
    /**
     * The service interface is IntResources, not a guests-named type, so a change to that binding
     * affects this repository.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GuestsRepositoryImpl =
        GuestsRepositoryImpl(client.create(IntResources::class.java, baseUrl.value))
}
