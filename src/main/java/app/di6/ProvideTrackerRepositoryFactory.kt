/*
 * Koin factory that builds MenuItemsUseCase from the scope's EventRepository, returning a new
 * instance per invoke without reading the parameters.
 */
package app.di6

import guest.repository.EventRepository
import menu2.MenuItemsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideTrackerRepositoryFactory : (Scope, ParametersHolder) -> MenuItemsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MenuItemsUseCase =
        (scope.get<EventRepository>()).let(::MenuItemsUseCase)
}
