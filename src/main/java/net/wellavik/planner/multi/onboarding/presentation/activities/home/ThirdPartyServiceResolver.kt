/*
 * Looks up ConsentManager from Koin through the component on every invocation, so no instance is
 * held here and reuse follows the definition.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.consent.ConsentManager
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class ThirdPartyServiceResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConsentManager {
    override fun invoke(): ConsentManager {
        // Koin throws here when nothing matches this qualifier.
        return callbacks.getKoin().get(ConsentManager::class, qualifier, parameters)
    }
}
