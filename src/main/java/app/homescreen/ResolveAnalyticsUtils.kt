/*
 * A function object that looks up AnalyticsUtils in the stored Koin scope on every call, using the
 * stored qualifier and parameters, either of which may be null.
 */
package app.homescreen

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolveAnalyticsUtils(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils = scope.get(AnalyticsUtils::class, qualifier, parameters)
}
