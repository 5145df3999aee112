/*
 * Koin factory that builds GuestTablesUseCaseImpl from the EventRepository in the scope; if
 * EventRepository is undefined, scope.get throws and no instance is made.
 */
package app.di6

import guest.repository.EventRepository
import guest.GuestTablesUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideLoggerRepositoryFactory : (Scope, ParametersHolder) -> GuestTablesUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestTablesUseCaseImpl =
        (scope.get<EventRepository>()).let(::GuestTablesUseCaseImpl)
}
