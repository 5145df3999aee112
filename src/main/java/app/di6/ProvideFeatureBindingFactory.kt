/*
 * Koin factory that produces RsvpRepository from the WeddingRepository in the scope; the
 * parameters are ignored, and each call builds a new object.
 */
package app.di6

import guest.repository.WeddingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import rsvp.RsvpRepository

internal object ProvideFeatureBindingFactory : (Scope, ParametersHolder) -> RsvpRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RsvpRepository =
        (scope.get<WeddingRepository>()).let(::RsvpRepository)
}
