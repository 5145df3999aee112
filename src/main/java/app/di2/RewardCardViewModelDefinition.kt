/*
 * Supplies RewardCardViewModelImpl to Koin, resolving both constructor arguments from the scope by
 * type.
 */
package app.di2

import app.reward.RewardCardViewModelImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RewardCardViewModelDefinition : Function2<Scope, ParametersHolder, RewardCardViewModelImpl> {
    /**
     * Lookup parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RewardCardViewModelImpl =
        RewardCardViewModelImpl(scope.get(), scope.get())
}
