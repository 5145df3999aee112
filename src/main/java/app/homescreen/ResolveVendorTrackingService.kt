/*
 * Resolves a ResolveTrackingRepository through the stored Koin scope every time it is invoked,
 * forwarding the optional qualifier and parameters captured in the constructor.
 */
package app.homescreen

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import tracking.ResolveTrackingRepository

class ResolveVendorTrackingService(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ResolveTrackingRepository {
    override fun invoke(): ResolveTrackingRepository =
        scope.get(ResolveTrackingRepository::class, qualifier, parameters)
}
