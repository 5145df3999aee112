/*
 * Koin factory that builds GuestRepositoryImpl from two scope lookups, remoteGuestDS and
 * preferencesProvider, with each requested type inferred from its constructor parameter.
 */
package app.di6

import app.guest.GuestRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvidePreferencesRepository : (Scope, ParametersHolder) -> GuestRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestRepositoryImpl =
        GuestRepositoryImpl(
            remoteGuestDS = scope.get(),
            preferencesProvider = scope.get(),
        )
}
