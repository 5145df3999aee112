/*
 * Koin factory that creates MenuItemRepositoryImpl on top of the scope's EventRepository, with a
 * fresh instance per call and the parameters left unused.
 */
package app.di6

import guest.menu.MenuItemRepositoryImpl
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideStoreFactory : (Scope, ParametersHolder) -> MenuItemRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MenuItemRepositoryImpl =
        (scope.get<EventRepository>()).let(::MenuItemRepositoryImpl)
}
