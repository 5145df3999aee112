/*
 * Koin factory that builds GuestListUseCaseImpl from the scope's WeddingRepository; resolution
 * fails if WeddingRepository has no definition, and the parameters go unread.
 */
package app.di6

import guest.repository.WeddingRepository
import guest.rsvp.usecase.GuestListUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideFeatureEntityFactory : (Scope, ParametersHolder) -> GuestListUseCaseImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestListUseCaseImpl =
        (scope.get<WeddingRepository>()).let(::GuestListUseCaseImpl)
}
