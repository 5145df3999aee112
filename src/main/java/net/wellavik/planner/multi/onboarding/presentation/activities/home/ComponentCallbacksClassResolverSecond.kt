/*
 * Returns a Class instance from Koin on every invocation; all Class bindings share one raw key, so
 * the qualifier decides which one is returned, and a lookup with no match throws.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class ComponentCallbacksClassResolverSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Class<*> {
    override fun invoke(): Class<*> {
        return callbacks.getKoin().get(Class::class, qualifier, parameters)
    }
}
