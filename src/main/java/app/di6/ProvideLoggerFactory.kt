/*
 * Koin factory that builds GuestFormRepositoryImpl from the scope's GuestRepository, ignoring the
 * parameters and returning a fresh instance on each call.
 */
package app.di6

import app.guest.form.GuestFormRepositoryImpl
import guest.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideLoggerFactory : (Scope, ParametersHolder) -> GuestFormRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestFormRepositoryImpl =
        (scope.get<GuestRepository>()).let(::GuestFormRepositoryImpl)
}
