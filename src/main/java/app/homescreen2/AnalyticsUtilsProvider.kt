package app.homescreen2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up AnalyticsUtils from the Koin scope on each call.
 */
internal class AnalyticsUtilsProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils = scope.get(AnalyticsUtils::class, qualifier, parameters)
}
