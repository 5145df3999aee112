/*
 * Each invocation asks the stored Koin scope for a HomeScreenAdapter, passing along the optional
 * qualifier and parameters given at construction.
 */
package app.homescreen

import homescreen2.HomeScreenAdapter
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolveCategoryService(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> HomeScreenAdapter {
    override fun invoke(): HomeScreenAdapter = scope.get(HomeScreenAdapter::class, qualifier, parameters)
}
