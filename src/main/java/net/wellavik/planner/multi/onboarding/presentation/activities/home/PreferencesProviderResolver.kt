/*
 * Obtains PreferencesProvider from Koin through the component's container each time it is invoked,
 * so callers get whatever the definition's scope yields.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class PreferencesProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider {
        // Koin throws here if no PreferencesProvider matches the qualifier.
        return callbacks.getKoin().get(PreferencesProvider::class, qualifier, parameters)
    }
}
