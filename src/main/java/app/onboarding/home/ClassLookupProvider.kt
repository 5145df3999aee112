package app.onboarding.home

import android.content.ComponentCallbacks
import zalvevo.getKoin
import org.koin.core.parameter.ParametersHolder
import values.KoinQualifier

/**
 * Looks up a Class binding in the root scope. The qualifier selects which binding is returned.
 */
internal class ClassLookupProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Class<*> {
    override fun invoke(): Class<*> = callbacks.getKoin().rootScope().get(Class::class, qualifier, parameters)
}
