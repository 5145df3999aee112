/*
 * Looks up AnalyticsUtils in Koin on each call, so whether the same instance comes back depends on
 * how its definition is declared.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder

internal class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils {
        // Koin throws if nothing matches the type and qualifier; the parameters lambda is passed
        // on unevaluated.
        return callbacks.getKoin().get(AnalyticsUtils::class, qualifier, parameters)
    }
}
