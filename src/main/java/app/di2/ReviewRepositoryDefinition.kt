/*
 * Supplies ReviewRepositoryImpl to Koin, wrapping a ReviewService that the shared HttpClient
 * creates against the configured base URL.
 */
package app.di2

import api.ReviewService
import com.bravatec.android.lib.http_client.client.HttpClient
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reviews.ReviewRepositoryImpl

class ReviewRepositoryDefinition(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>
) : Function2<Scope, ParametersHolder, ReviewRepositoryImpl> {
    /**
     * Only the client and base URL are used; neither the scope nor the lookup parameters feed into
     * the result.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ReviewRepositoryImpl =
        ReviewRepositoryImpl(client.create(ReviewService::class.java, baseUrl.value))
}
