/*
 * Koin factory that creates CreateEventUseCaseImpl from the scope's EventRepository; the
 * repository is resolved again on every call, and the parameters are never consulted.
 */
package app.di6

import guest.events.create.CreateEventUseCaseImpl
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideBindingFactory : (Scope, ParametersHolder) -> CreateEventUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CreateEventUseCaseImpl =
        (scope.get<EventRepository>()).let(::CreateEventUseCaseImpl)
}
