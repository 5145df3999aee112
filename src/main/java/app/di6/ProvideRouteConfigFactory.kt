package app.di6

import guest.repository.ElnoRiaRepository
import galtarel.ElnoRiaUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ElnoRiaUseCaseImpl from ElnoRiaRepository; the params holder is never read.
 */
internal object ProvideRouteConfigFactory : (Scope, ParametersHolder) -> ElnoRiaUseCaseImpl {
    override fun invoke(scope: Scope, params: ParametersHolder): ElnoRiaUseCaseImpl =
        (scope.get<ElnoRiaRepository>()).let(::ElnoRiaUseCaseImpl)
}
