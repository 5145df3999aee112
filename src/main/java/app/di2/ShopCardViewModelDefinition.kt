/*
 * Supplies ShopCardViewModelImpl to Koin, resolving both constructor arguments from the scope by
 * type.
 */
package app.di2

import app.shopcard.ShopCardViewModelImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ShopCardViewModelDefinition : Function2<Scope, ParametersHolder, ShopCardViewModelImpl> {
    /**
     * Lookup parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ShopCardViewModelImpl =
        ShopCardViewModelImpl(scope.get(), scope.get())
}
