/*
 * Gives a LocationHelper on request: every call resolves it from the Koin container of the given
 * component, using the stored qualifier and parameter factory.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import webview.LocationHelper

class ServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LocationHelper{
    /**
     * Whether repeated calls share one object depends on the type's Koin definition, not on this
     * class.
     */
    override fun invoke(): LocationHelper {
        // Resolves the instance through Koin with the given qualifier and parameters
        return callbacks.getKoin().get(LocationHelper::class, qualifier, parameters as ParametersDefinition?)
    }
}
