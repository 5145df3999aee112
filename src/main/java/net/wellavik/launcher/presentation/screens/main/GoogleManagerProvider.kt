/*
 * Supplies a GoogleManager on demand: each call looks it up in the Koin container reached through
 * the given component, with the stored qualifier and parameter factory.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GoogleManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GoogleManager{
    /**
     * Whether repeated calls share one object depends on how Koin defines the type, not on this
     * class.
     */
    override fun invoke(): GoogleManager {
        // Resolves the instance through Koin with the given qualifier and parameters
        return callbacks.getKoin().get(GoogleManager::class, qualifier, parameters as ParametersDefinition?)
    }
}
