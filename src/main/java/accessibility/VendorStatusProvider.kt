/*
 * Lazy supplier that resolves ServerConfig from the Koin container reached through the given
 * component, forwarding the optional qualifier and parameter factory.
 */
package accessibility

import android.content.ComponentCallbacks
import config.server.ServerConfig
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class VendorStatusProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<ServerConfig> {

    override fun invoke(): ServerConfig {
        // Resolution waits until invoke, and this class never caches the config.
        return componentCallbacks.getKoin().get(ServerConfig::class, qualifier, parameters)
    }

}
