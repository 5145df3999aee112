package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import android.content.Intent
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves an Intent from the Koin root scope on every invoke. Qualifier and parameters are passed
 * through unchanged.
 */
internal class IntentResolverSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Intent {
    override fun invoke(): Intent {
        return getKoin(callbacks).rootScope.get(Intent::class, qualifier, parameters)
    }
}
