/*
 * Koin factory that supplies EventFormUseCaseImpl, built from the scope's EventRepository on every
 * invoke; the ParametersHolder is accepted only to match the function type.
 */
package app.di6

import guest.events.form.EventFormUseCaseImpl
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideEntityFactory : (Scope, ParametersHolder) -> EventFormUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventFormUseCaseImpl =
        (scope.get<EventRepository>()).let(::EventFormUseCaseImpl)
}
