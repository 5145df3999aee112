/*
 * Koin factory that builds SeatingRepository around the scope's GuestRepository; the parameters
 * are unused, and each call returns a separate instance.
 */
package app.di6

import guest.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import seating.SeatingRepository

internal object ProvideRepositoryFactory : (Scope, ParametersHolder) -> SeatingRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SeatingRepository =
        (scope.get<GuestRepository>()).let(::SeatingRepository)
}
