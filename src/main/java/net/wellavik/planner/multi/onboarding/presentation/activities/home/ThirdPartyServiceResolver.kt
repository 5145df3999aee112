package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.consent.ConsentManager
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves the ConsentManager from the Koin root scope on every invoke, with qualifier and
 * parameters unchanged.
 */
internal class ThirdPartyServiceResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConsentManager {
    override fun invoke(): ConsentManager {
        return getKoin(callbacks).rootScope.get(ConsentManager::class, qualifier, parameters)
    }
}
