/*
 * Koin factory that yields EventGuestsUseCaseImpl from the scope's EventRepository; each invoke
 * resolves the repository and builds a new use case, ignoring the parameters.
 */
package app.di6

import app.event.guests.EventGuestsUseCaseImpl
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideRemoteEntityFactory : (Scope, ParametersHolder) -> EventGuestsUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventGuestsUseCaseImpl =
        (scope.get<EventRepository>()).let(::EventGuestsUseCaseImpl)
}
