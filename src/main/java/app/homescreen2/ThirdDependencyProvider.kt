/*
 * Resolves HomeScreenCardAdapter from the Koin scope with the given qualifier and parameters; each
 * invocation does its own lookup, so whether instances are shared depends on the Koin definition.
 */
package app.homescreen2

import homescreen.cards.HomeScreenCardAdapter
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class ThirdDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> HomeScreenCardAdapter {
    override fun invoke(): HomeScreenCardAdapter = scope.get(HomeScreenCardAdapter::class, qualifier, parameters)
}
