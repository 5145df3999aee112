/*
 * Gets FeatureFlags from the Koin container that the component callbacks can reach, passing along
 * the optional qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeatureFlagsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FeatureFlags> {
    override fun invoke(): FeatureFlags {
        // Each call does a new Koin lookup. Whether it returns the same instance depends on how
        // FeatureFlags is declared.
        return callbacks.getKoin().get(
            FeatureFlags::class,
            qualifier,
            parameters
        )
    }
}
