/*
 * Wraps a ChannelService, created by the HttpClient against the lazily held base URL, in a
 * ChannelServiceWrapper; the Koin scope and parameters are never read.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.ChannelService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import channels.ChannelServiceWrapper

class ChannelServiceWrapperFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, ChannelServiceWrapper> {
    /**
     * client.create runs on each call, and baseUrl.value is first resolved here, so building the
     * factory does not compute the URL.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): ChannelServiceWrapper = ChannelServiceWrapper(
        ChannelService = client.create(ChannelService::class.java, baseUrl.value),
    )
}
