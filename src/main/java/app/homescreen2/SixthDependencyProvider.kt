/*
 * Returns ResolveTrackingRepository from the captured Koin scope, forwarding the optional
 * qualifier and parameters, and repeats the lookup on every call instead of keeping the instance.
 */
package app.homescreen2

import tracking.ResolveTrackingRepository
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class SixthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> ResolveTrackingRepository {
    override fun invoke(): ResolveTrackingRepository = scope.get(ResolveTrackingRepository::class, qualifier, parameters)
}
