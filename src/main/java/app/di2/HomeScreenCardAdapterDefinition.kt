/*
 * Supplies HomeScreenCardAdapter to Koin, taking its factory from the caller's lookup parameters
 * and its config from the scope.
 */
package app.di2

import homescreen.cards.HomeScreenCardAdapter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HomeScreenCardAdapterDefinition :
    Function2<Scope, ParametersHolder, HomeScreenCardAdapter> {
    /**
     * Callers must pass the factory as the first lookup parameter, since component1 reads that
     * position.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HomeScreenCardAdapter {
        // the first constructor parameter keeps its default value
        return HomeScreenCardAdapter(
            factory = params.component1(),
            config = scope.get()
        )
    }
}
