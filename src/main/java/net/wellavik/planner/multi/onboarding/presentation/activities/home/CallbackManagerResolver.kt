/*
 * Resolves CallbackManager from the Koin container reached through the component on every
 * invocation, so sharing depends on the definition's scope.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class CallbackManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CallbackManager {
    override fun invoke(): CallbackManager {
        // Koin throws here if no definition exists for this type and qualifier.
        return callbacks.getKoin().get(CallbackManager::class, qualifier, parameters)
    }
}
