package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves a Class from the Koin root scope on every invoke. Qualifier and parameters are passed
 * through unchanged.
 */
internal class ComponentCallbacksClassResolverSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Class<*> {
    override fun invoke(): Class<*> {
        return getKoin(callbacks).rootScope.get(Class::class, qualifier, parameters)
    }
}
