package app.onboarding.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import zalvevo.getKoin
import org.koin.core.parameter.ParametersHolder
import values.KoinQualifier

/**
 * Looks up the Google manager in the root Koin scope on each invocation. Qualifier and parameters
 * may be null.
 */
internal class GoogleManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GoogleManager {
    override fun invoke(): GoogleManager = callbacks.getKoin().rootScope().get(GoogleManager::class, qualifier, parameters)
}
