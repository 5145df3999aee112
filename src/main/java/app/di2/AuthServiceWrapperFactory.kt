/*
 * Wraps an AuthService, created by the HttpClient against the lazily held base URL, in a
 * ServiceWrapper; it has the shape of a Koin definition and ignores scope and parameters.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.AuthService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import auth.ServiceWrapper

class AuthServiceWrapperFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, ServiceWrapper> {
    /**
     * Reading baseUrl.value here, not in the constructor, delays resolving the URL until the first
     * invocation.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): ServiceWrapper = ServiceWrapper(
        AuthService = client.create(AuthService::class.java, baseUrl.value),
    )
}
