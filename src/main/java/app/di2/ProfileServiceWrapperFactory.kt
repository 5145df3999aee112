/*
 * Wraps a ProfileService, created by the HttpClient against the lazily held base URL, in a
 * ProfileServiceWrapper; scope and parameters go unused.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import profile.ProfileServiceWrapper
import api.ProfileService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class ProfileServiceWrapperFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, ProfileServiceWrapper> {
    /**
     * The base URL is read only when this runs, so building the factory does not resolve the Lazy,
     * and later calls reuse its cached value.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): ProfileServiceWrapper = ProfileServiceWrapper(
        ProfileService = client.create(ProfileService::class.java, baseUrl.value),
    )
}
