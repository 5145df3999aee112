/*
 * Koin factory for RemoteEventRepository; inside with(scope), get() resolves against the scope and
 * infers its type from the remoteGuestDataSource parameter.
 */
package app.di6

import app.guest.RemoteEventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideRouteRepository : (Scope, ParametersHolder) -> RemoteEventRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteEventRepository = with(scope) {
        RemoteEventRepository(
            remoteGuestDataSource = get(),
        )
    }
}
