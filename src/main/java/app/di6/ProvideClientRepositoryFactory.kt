/*
 * Koin factory that builds GuestEventsUseCaseImpl from EventRepository; scope.get throws when no
 * EventRepository is defined, and any ParametersHolder values go unused.
 */
package app.di6

import guest.repository.EventRepository
import weltanix.usecase2.GuestEventsUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideClientRepositoryFactory : (Scope, ParametersHolder) -> GuestEventsUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestEventsUseCaseImpl =
        (scope.get<EventRepository>()).let(::GuestEventsUseCaseImpl)
}
