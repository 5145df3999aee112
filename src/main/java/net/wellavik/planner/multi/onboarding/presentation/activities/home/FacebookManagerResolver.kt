package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves the FacebookManager from the Koin root scope on every invoke, passing qualifier and
 * parameters through unchanged.
 */
internal class FacebookManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FacebookManager {
    override fun invoke(): FacebookManager {
        return getKoin(callbacks).rootScope.get(FacebookManager::class, qualifier, parameters)
    }
}
