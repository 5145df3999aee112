/*
 * Wraps an EventService, created by the HttpClient against the lazily held base URL, in an
 * EventServiceWrapper; scope and parameters are never read.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import api.EventService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import events.EventServiceWrapper

class EventServiceWrapperFactory(
    private val client: HttpClient,
    private val baseUrl: Lazy<String>,
) : Function2<KoinScope, ParameterHolder, EventServiceWrapper> {
    /**
     * client.create runs on every invocation, and baseUrl.value is first resolved here rather than
     * at construction.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): EventServiceWrapper = EventServiceWrapper(
        EventService = client.create(EventService::class.java, baseUrl.value),
    )
}
