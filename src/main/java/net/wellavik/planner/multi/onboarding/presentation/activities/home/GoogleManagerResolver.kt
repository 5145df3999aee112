/*
 * Resolves GoogleManager lazily from Koin: nothing is looked up until invoke, and every invoke
 * repeats the lookup through the component.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class GoogleManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GoogleManager {
    override fun invoke(): GoogleManager {
        // A missing binding for this qualifier surfaces here as a Koin exception.
        return callbacks.getKoin().get(GoogleManager::class, qualifier, parameters)
    }
}
