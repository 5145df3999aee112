/*
 * On each invoke, gets the NetworkManager from the Koin container reached through the
 * ComponentCallbacks, with the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import com.bravatec.android.lib.android.network.NetworkManager

internal class ResolveNetworkManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // When the qualifier is null, the unqualified NetworkManager definition is looked up, and
        // null parameters are passed on as null.
        return callbacks.getKoin().get(NetworkManager::class, qualifier, parameters as ParametersDefinition?)
    }
}
