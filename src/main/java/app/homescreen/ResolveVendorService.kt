package app.homescreen

import app.navigation.deep.PlannerDeepNavigationController
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolveVendorService(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PlannerDeepNavigationController {
    /**
     * Resolves PlannerDeepNavigationController from the Koin scope each time it is called, using the
     * stored qualifier and parameters.
     */
    override fun invoke(): PlannerDeepNavigationController =
        scope.get(PlannerDeepNavigationController::class, qualifier, parameters)
}
