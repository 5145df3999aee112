/*
 * Koin factory that builds GuestMenuItemsUseCase from the EventRepository found in the scope,
 * creating a new instance per invoke and leaving the parameters unread.
 */
package app.di6

import domain.guest.GuestMenuItemsUseCase
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideSessionFactory : (Scope, ParametersHolder) -> GuestMenuItemsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestMenuItemsUseCase =
        (scope.get<EventRepository>()).let(::GuestMenuItemsUseCase)
}
