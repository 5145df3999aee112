/*
 * Koin factory that builds GuestListRepositoryImpl around the GuestRepository resolved from the
 * scope; each call returns a new instance, and the parameters are never read.
 */
package app.di6

import guestlist.GuestListRepositoryImpl
import guest.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideAccountRepositoryFactory : (Scope, ParametersHolder) -> GuestListRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestListRepositoryImpl =
        (scope.get<GuestRepository>()).let(::GuestListRepositoryImpl)
}
