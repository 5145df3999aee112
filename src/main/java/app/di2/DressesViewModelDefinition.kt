/*
 * Supplies DressesViewModel to Koin, with both constructor arguments resolved from the scope by
 * type.
 */
package app.di2

import app.dresses.viewmodel.DressesViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DressesViewModelDefinition : Function2<Scope, ParametersHolder, DressesViewModel> {
    /**
     * Lookup parameters are ignored here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DressesViewModel =
        DressesViewModel(scope.get(), scope.get())
}
