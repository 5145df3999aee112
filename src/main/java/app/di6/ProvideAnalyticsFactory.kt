/*
 * Koin factory that builds GuestSaveRepository from the scope's GuestRepository; resolution throws
 * if no GuestRepository is defined, and any passed parameters are ignored.
 */
package app.di6

import guest.repository.GuestRepository
import app.guest.save.GuestSaveRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideAnalyticsFactory : (Scope, ParametersHolder) -> GuestSaveRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestSaveRepository =
        (scope.get<GuestRepository>()).let(::GuestSaveRepository)
}
