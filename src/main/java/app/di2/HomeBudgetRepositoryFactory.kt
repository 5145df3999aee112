/*
 * Builds a HomeBudgetRepositoryImpl on a HomeBudgetService that the HttpClient creates against the
 * lazily held base URL; the Koin scope and parameters are never read.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.HomeBudgetService
import home.budget.HomeBudgetRepositoryImpl
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class HomeBudgetRepositoryFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, HomeBudgetRepositoryImpl> {
    /**
     * The repository gets the created service directly, with no wrapper, and baseUrl is first read
     * at this call.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): HomeBudgetRepositoryImpl = HomeBudgetRepositoryImpl(
        service = client.create(HomeBudgetService::class.java, baseUrl.value),
    )
}
