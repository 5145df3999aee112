/*
 * Supplies MainRepository to Koin, pairing a MainService that the shared HttpClient creates with a
 * MainEntityMapper.
 */
package app.di2

import api.MainService
import com.bravatec.android.lib.http_client.client.HttpClient
import homescreen.MainRepository
import kotlin.jvm.functions.Function2
import mapper.MainEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MainRepositoryDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, MainRepository> {
    /**
     * The mapper is built directly with new, not resolved from the scope, so each repository gets
     * its own mapper instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainRepository =
        MainRepository(client.create(MainService::class.java, baseUrl.value), MainEntityMapper())
}
