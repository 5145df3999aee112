/*
 * Defers obtaining the planner deep navigation controller: the scope, qualifier and parameters are
 * fixed at construction and applied only when invoked.
 */
package app.homescreen2

import app.navigation.deep.PlannerDeepNavigationController
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

/**
 * Looks up PlannerDeepNavigationController in the Koin scope on every call.
 */
internal class SecondDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> PlannerDeepNavigationController {
    /**
     * Resolution errors from scope.get surface at call time, not when the provider is built.
     */
    override fun invoke(): PlannerDeepNavigationController = scope.get(PlannerDeepNavigationController::class, qualifier, parameters)
}
