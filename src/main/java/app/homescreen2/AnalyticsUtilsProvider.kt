/*
 * Resolves AnalyticsUtils from the given Koin scope, passing the optional qualifier and parameters
 * through, with a fresh lookup on each invocation.
 */
package app.homescreen2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class AnalyticsUtilsProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils = scope.get(AnalyticsUtils::class, qualifier, parameters)
}
