/*
 * Koin factory that resolves EventRepository from the scope and passes it to
 * WeltaNixListUseCaseImpl's constructor; the parameters are ignored.
 */
package app.di6

import guest.repository.EventRepository
import weltanix.usecase.WeltaNixListUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds WeltaNixListUseCaseImpl, not the GuestEventsUseCaseImpl from
 * ProvideClientRepositoryFactory, from EventRepository.
 */
internal object ProvideRouterFactory : (Scope, ParametersHolder) -> WeltaNixListUseCaseImpl {
    /**
     * A new WeltaNixListUseCaseImpl is constructed on every invoke.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): WeltaNixListUseCaseImpl =
        (scope.get<EventRepository>()).let(::WeltaNixListUseCaseImpl)
}
