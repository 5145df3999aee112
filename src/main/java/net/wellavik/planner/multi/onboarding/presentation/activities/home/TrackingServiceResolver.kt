/*
 * Resolves FeatureFlags from the component's Koin container each time it is called, forwarding the
 * optional qualifier and parameters unchanged.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class TrackingServiceResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags {
        // A FeatureFlags lookup with no matching definition makes Koin throw at this call.
        return callbacks.getKoin().get(FeatureFlags::class, qualifier, parameters)
    }
}
