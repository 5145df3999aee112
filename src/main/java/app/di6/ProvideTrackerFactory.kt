package app.di6

import app.guest.event.WeltaNixRepositoryImpl
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds WeltaNixRepositoryImpl on top of the EventRepository resolved from the given scope.
 */
internal object ProvideTrackerFactory : (Scope, ParametersHolder) -> WeltaNixRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WeltaNixRepositoryImpl =
        (scope.get<EventRepository>()).let(::WeltaNixRepositoryImpl)
}
