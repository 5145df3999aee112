package app.di6

import event.EventUseCase
import di.parameters.ParameterHolder
import guest.repository.EventRepository
import scope.KoinScope

/**
 * Builds an EventUseCase from the scope's EventRepository and never reads the parameters.
 */
object EventDetailUseCaseFactory : (KoinScope, ParameterHolder) -> EventUseCase {
    override fun invoke(koinScope: KoinScope, parameters: ParameterHolder): EventUseCase =
        EventUseCase(koinScope.get(EventRepository::class, null, null))
}
