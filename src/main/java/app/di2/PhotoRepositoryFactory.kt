/*
 * Builds a PhotoRepository on a PhotoService that the HttpClient creates against the lazily held
 * base URL; the Koin scope and parameters are never read.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import photos.PhotoRepository
import api.PhotoService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class PhotoRepositoryFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, PhotoRepository> {
    /**
     * baseUrl.value is first resolved here, on the first invocation, and client.create runs again
     * on each call.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): PhotoRepository = PhotoRepository(
        service = client.create(PhotoService::class.java, baseUrl.value),
    )
}
