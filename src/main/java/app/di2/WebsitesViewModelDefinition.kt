/*
 * Supplies WebsitesViewModel to Koin, resolving both constructor arguments from the scope by type.
 */
package app.di2

import app.websites.state.WebsitesViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebsitesViewModelDefinition : Function2<Scope, ParametersHolder, WebsitesViewModel> {
    /**
     * Lookup parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WebsitesViewModel =
        WebsitesViewModel(scope.get(), scope.get())
}
