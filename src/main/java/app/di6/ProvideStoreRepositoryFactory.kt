/*
 * Koin factory that produces GuestMenuSourceImpl from the GuestRepository in the scope; the
 * parameters are never read, and each call builds a new instance.
 */
package app.di6

import guest.menu.usecase.GuestMenuSourceImpl
import guest.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideStoreRepositoryFactory : (Scope, ParametersHolder) -> GuestMenuSourceImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestMenuSourceImpl =
        (scope.get<GuestRepository>()).let(::GuestMenuSourceImpl)
}
