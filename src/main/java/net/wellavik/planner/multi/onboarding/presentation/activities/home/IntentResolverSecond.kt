/*
 * Returns an Intent resolved through the component's Koin container each time it runs; the
 * qualifier and parameters go straight to Koin's get, which throws when no binding matches.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import android.content.Intent
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class IntentResolverSecond(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Intent {
    override fun invoke(): Intent {
        return callbacks.getKoin().get(Intent::class, qualifier, parameters)
    }
}
