/*
 * Wraps the OfferService resolved from the Koin scope in an OfferWrapper; the parameters are
 * unused.
 */
package app.di2

import api.OfferService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import offers.OfferWrapper

class OfferWrapperDefinition : Function2<KoinScope, ParameterHolder, OfferWrapper> {
    /**
     * Unlike the HttpClient factories, this does not create the service; it takes whatever
     * OfferService the scope supplies.
     */
    override operator fun invoke(scope: KoinScope, parameters: ParameterHolder): OfferWrapper = OfferWrapper(
        OfferService = scope.get<OfferService>(),
    )

    companion object {
        val instance: Function2<KoinScope, ParameterHolder, OfferWrapper> =
            OfferWrapperDefinition()
    }
}
