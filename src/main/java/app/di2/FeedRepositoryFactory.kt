/*
 * Builds a FeedRepository directly on a FeedService that the HttpClient creates against the lazily
 * held base URL; scope and parameters are unused.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.FeedService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import feed.FeedRepository

class FeedRepositoryFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, FeedRepository> {
    /**
     * The base URL is resolved on the first call, and later calls reuse the cached value.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): FeedRepository = FeedRepository(
        feedService = client.create(FeedService::class.java, baseUrl.value),
    )
}
