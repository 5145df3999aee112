/*
 * Supplies a FacebookManager on demand: each call asks the Koin container reached through the
 * given component, passing the stored qualifier and parameter factory.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FacebookManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FacebookManager{
    /**
     * Whether repeated calls share one object depends on how Koin defines the type, not on this
     * class.
     */
    override fun invoke(): FacebookManager {
        // Resolves the instance through Koin with the given qualifier and parameters
        return callbacks.getKoin().get(FacebookManager::class, qualifier, parameters as ParametersDefinition?)
    }
}
