/*
 * Supplies the ServerConfig from Koin as a function object. Each call resolves again, so whether
 * the same instance returns depends on how Koin registers it.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import config.server.ServerConfig

internal class ServerConfigProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> ServerConfig {
    /**
     * Null qualifier and parameters fall back to Koin's default lookup for the type.
     */
    override fun invoke(): ServerConfig = callbacks.getKoin().get(qualifier, parameters)
}
