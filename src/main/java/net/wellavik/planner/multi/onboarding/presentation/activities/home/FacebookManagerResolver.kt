/*
 * Supplies a FacebookManager by querying Koin through the component whenever invoked, without
 * holding one; whether an instance is reused follows the definition's declaration.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class FacebookManagerResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FacebookManager {
    override fun invoke(): FacebookManager {
        // Koin throws here if no FacebookManager matches the qualifier.
        return callbacks.getKoin().get(FacebookManager::class, qualifier, parameters)
    }
}
