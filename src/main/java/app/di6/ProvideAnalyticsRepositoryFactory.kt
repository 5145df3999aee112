/*
 * Koin factory that builds GuestAnalyticsRepository from the GuestRepository found in the scope,
 * creating a new instance on each invoke and leaving the ParametersHolder unread.
 */
package app.di6

import analytics.GuestAnalyticsRepository
import guest.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideAnalyticsRepositoryFactory : (Scope, ParametersHolder) -> GuestAnalyticsRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestAnalyticsRepository =
        (scope.get<GuestRepository>()).let(::GuestAnalyticsRepository)
}
