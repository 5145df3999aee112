/*
 * Turns a Koin lookup of a Class object into a zero-argument function that resolves from the
 * component's container on each call.
 */
package app.onboarding.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class ClassLookupProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Class<*> {
    /**
     * Returns whatever Class definition matches the qualifier.
     */
    override fun invoke(): Class<*> = callbacks.getKoin().get(Class::class, qualifier, parameters)
}
