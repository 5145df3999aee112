/*
 * Retrieves FeatureFlags from the Koin scope with the given qualifier and parameters, doing a
 * fresh lookup each time the function is invoked.
 */
package app.homescreen2

import app.flags.FeatureFlags
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class NinthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags = scope.get(FeatureFlags::class, qualifier, parameters)
}
