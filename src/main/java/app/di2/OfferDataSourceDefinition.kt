/*
 * Builds an OfferDataSource on the OfferService resolved from the Koin scope; the parameters are
 * unused.
 */
package app.di2

import api.OfferService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import offers.OfferDataSource

class OfferDataSourceDefinition : Function2<KoinScope, ParameterHolder, OfferDataSource> {
    /**
     * The service comes from the scope, not from an HttpClient, so an OfferService must be
     * resolvable, such as one that OfferServiceFactory produces.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): OfferDataSource = OfferDataSource(
        service = scope.get(OfferService::class),
    )

    companion object {
        val instance: Function2<KoinScope, ParameterHolder, OfferDataSource> =
            OfferDataSourceDefinition()
    }
}
