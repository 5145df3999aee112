/*
 * Retrieves a NetworkManager from the Koin instance behind the component callbacks every time it
 * is invoked, passing the optional qualifier and parameter factory along so Koin picks and builds
 * the matching definition.
 */
package webview

import android.content.ComponentCallbacks
import com.bravatec.android.lib.android.network.NetworkManager
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class InjectNetworkManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<NetworkManager> {
    override fun invoke(): NetworkManager = callbacks.getKoin().get(NetworkManager::class, qualifier, parameters)
}
