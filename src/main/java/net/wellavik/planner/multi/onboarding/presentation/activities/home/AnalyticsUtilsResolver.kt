package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import zalvevo.getKoin
import values.KoinQualifier
import values.ParametersHolder

/**
 * Resolves AnalyticsUtils from the Koin root scope on every invoke, passing qualifier and
 * parameters through unchanged.
 */
internal class AnalyticsUtilsResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils {
        return getKoin(callbacks).rootScope.get(AnalyticsUtils::class, qualifier, parameters)
    }
}
