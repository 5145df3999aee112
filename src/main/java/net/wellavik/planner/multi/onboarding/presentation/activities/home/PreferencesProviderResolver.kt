package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves the PreferencesProvider from the Koin root scope on every invoke, passing qualifier and
 * parameters through unchanged.
 */
internal class PreferencesProviderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider {
        return getKoin(callbacks).rootScope.get(PreferencesProvider::class, qualifier, parameters)
    }
}
