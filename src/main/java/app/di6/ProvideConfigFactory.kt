/*
 * Koin factory that builds ElnoRiaDataSource from the ElnoRiaRepository resolved in the scope,
 * returning a new instance on each call without reading the parameters.
 */
package app.di6

import app.elnoria.ElnoRiaDataSource
import guest.repository.ElnoRiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProvideConfigFactory : (Scope, ParametersHolder) -> ElnoRiaDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ElnoRiaDataSource =
        (scope.get<ElnoRiaRepository>()).let(::ElnoRiaDataSource)
}
