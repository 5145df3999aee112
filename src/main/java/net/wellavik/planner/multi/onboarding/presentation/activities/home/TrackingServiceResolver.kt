package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.flags.FeatureFlags
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves FeatureFlags from the Koin root scope on every invoke, with qualifier and parameters
 * unchanged.
 */
internal class TrackingServiceResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags {
        return getKoin(callbacks).rootScope.get(FeatureFlags::class, qualifier, parameters)
    }
}
