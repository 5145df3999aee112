/*
 * Builds an EventDetailUseCaseImpl for Koin, resolving its EventRepository from the given scope
 * with no qualifier or parameters; the parameters go unused.
 */
package app.di6

import eventdetail.EventDetailUseCaseImpl as EventUseCase
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import guest.repository.EventRepository
import org.koin.core.scope.Scope as KoinScope

object EventDetailUseCaseFactory : (KoinScope, ParameterHolder) -> EventUseCase {
    override fun invoke(koinScope: KoinScope, parameters: ParameterHolder): EventUseCase =
        EventUseCase(koinScope.get(EventRepository::class, null, null))
}
