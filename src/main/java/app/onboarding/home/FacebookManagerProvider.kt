/*
 * Defers fetching FacebookManager from Koin until the function is invoked, resolving through the
 * component's container with the given qualifier and parameters.
 */
package app.onboarding.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class FacebookManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FacebookManager {
    /**
     * Each call performs a fresh lookup. Whether it yields a shared instance depends on the Koin
     * definition.
     */
    override fun invoke(): FacebookManager = callbacks.getKoin().get(FacebookManager::class, qualifier, parameters)
}
