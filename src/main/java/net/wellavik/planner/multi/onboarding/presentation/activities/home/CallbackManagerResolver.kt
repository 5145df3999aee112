package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves the CallbackManager from the Koin root scope on every invoke, passing qualifier and
 * parameters through unchanged.
 */
internal class CallbackManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CallbackManager {
    override fun invoke(): CallbackManager {
        return getKoin(callbacks).rootScope.get(CallbackManager::class, qualifier, parameters)
    }
}
