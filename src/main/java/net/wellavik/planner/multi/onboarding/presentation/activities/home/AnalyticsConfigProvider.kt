/*
 * Lazily supplies the AnalyticsConfig from Koin as a function object. Each call resolves again, so
 * whether the same instance returns depends on how Koin registers it.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import app.config2.AnalyticsConfig
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AnalyticsConfigProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> AnalyticsConfig {
    /**
     * Null qualifier and parameters fall back to Koin's default lookup for the type.
     */
    override fun invoke(): AnalyticsConfig = callbacks.getKoin().get(qualifier, parameters)
}
