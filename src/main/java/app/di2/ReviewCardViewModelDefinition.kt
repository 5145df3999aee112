/*
 * Supplies ReviewCardViewModelImpl to Koin, resolving both constructor arguments from the scope by
 * type.
 */
package app.di2

import app.review9.ReviewCardViewModelImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReviewCardViewModelDefinition : Function2<Scope, ParametersHolder, ReviewCardViewModelImpl> {
    /**
     * Lookup parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReviewCardViewModelImpl =
        ReviewCardViewModelImpl(scope.get(), scope.get())
}
