/*
 * Supplies RecommendedViewModelImpl to Koin, with both constructor arguments resolved from the
 * scope by their declared types.
 */
package app.di2

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recommended.RecommendedViewModelImpl

object RecommendedViewModelDefinition : Function2<Scope, ParametersHolder, RecommendedViewModelImpl> {
    /**
     * Lookup parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RecommendedViewModelImpl =
        RecommendedViewModelImpl(scope.get(), scope.get())
}
