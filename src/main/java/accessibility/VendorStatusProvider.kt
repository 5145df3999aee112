package accessibility

import android.content.ComponentCallbacks
import config.server.ServerConfig
import zalvevo.getKoin
import kotlin.jvm.functions.Function0
import di.parameters.ParameterHolder
import values.KoinQualifier

/**
 * Resolves the server configuration from the Koin root scope whenever invoked; qualifier and
 * parameters may be null.
 */
class VendorStatusProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<ServerConfig> {

    override fun invoke(): ServerConfig {
        return componentCallbacks.getKoin().rootScope.get(ServerConfig::class, qualifier, parameters)
    }

}
