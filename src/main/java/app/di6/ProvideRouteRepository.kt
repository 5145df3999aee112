package app.di6

import app.guest.RemoteGuestRepository2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideRouteRepository : (Scope, ParametersHolder) -> RemoteGuestRepository2 {
    /**
     * with(scope) lets get() infer its type from the remoteGuestDataSource parameter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteGuestRepository2 = with(scope) {
        RemoteGuestRepository2(
            remoteGuestDataSource = get(),
        )
    }
}
