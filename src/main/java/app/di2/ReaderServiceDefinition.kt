/*
 * Creates a ReaderRepository around the ApiService resolved from the requesting scope.
 */
package app.di2

import vendorcarddomain.ReaderRepository
import org.koin.core.parameter.ParametersHolder
import api.ApiService
import org.koin.core.scope.Scope

object ReaderServiceDefinition : (Scope, ParametersHolder) -> ReaderRepository {

    override fun invoke(p1: Scope, p2: ParametersHolder): ReaderRepository {
        // ApiService must be defined in the scope, or Koin throws at this lookup.
        return ReaderRepository(apiService = p1.get<ApiService>())
    }
}
