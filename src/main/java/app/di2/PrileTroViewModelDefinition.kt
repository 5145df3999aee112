package app.di2

import priletro.PrileTroViewModelImpl as PrileTroViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds PrileTroViewModel; both constructor arguments are resolved from the scope by type.
 */
object PrileTroViewModelDefinition : Function2<Scope, ParametersHolder, PrileTroViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PrileTroViewModel =
        PrileTroViewModel(scope.get(), scope.get())
}
