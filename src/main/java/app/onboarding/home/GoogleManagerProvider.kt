/*
 * Defers fetching GoogleManager from Koin until the function is invoked, resolving through the
 * component's container with the given qualifier and parameters.
 */
package app.onboarding.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class GoogleManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GoogleManager {
    /**
     * Each call performs a fresh lookup. Whether it yields a shared instance depends on the Koin
     * definition.
     */
    override fun invoke(): GoogleManager = callbacks.getKoin().get(GoogleManager::class, qualifier, parameters)
}
