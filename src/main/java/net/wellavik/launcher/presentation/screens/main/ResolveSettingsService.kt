/*
 * Asks the Koin container behind the ComponentCallbacks for WebUtils on each invoke, with the
 * stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.WebUtils

internal class ResolveSettingsService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // The parameters lambda is cast to ParametersDefinition, and a null value stays null for
        // Koin.
        return callbacks.getKoin().get(WebUtils::class, qualifier, parameters as ParametersDefinition?)
    }
}
