/*
 * Gives a RatingPrompt on request: every call resolves it from the Koin container of the given
 * component, using the stored qualifier and parameter factory.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import torrario.RatingPrompt
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ServiceDependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RatingPrompt{
    /**
     * Whether repeated calls share one object depends on the type's Koin definition, not on this
     * class.
     */
    override fun invoke(): RatingPrompt {
        // Resolves the instance through Koin with the given qualifier and parameters
        return callbacks.getKoin().get(RatingPrompt::class, qualifier, parameters as ParametersDefinition?)
    }
}
