/*
 * Supplies HomeCardsAdapter to Koin from two values the caller passes at lookup time plus eighteen
 * dependencies that the scope resolves by type.
 */
package app.di2

import app.cards.actions.HomeCardsAdapter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HomeCardsAdapterDefinition : Function2<Scope, ParametersHolder, HomeCardsAdapter> {
    override fun invoke(scope: Scope, params: ParametersHolder): HomeCardsAdapter {
        // Arguments are positional: the first two lookup parameters fill the first two constructor
        // slots in order. The remaining eighteen are each inferred from their parameter type, so
        // reordering constructor parameters of different types changes which bindings are used.
        return HomeCardsAdapter(
            params.component1(),
            params.component2(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )

    }
}
