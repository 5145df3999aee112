/*
 * Builds a WrapperService around the BaseApi resolved from the requesting scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import api.BaseApi
import services.WrapperService
import org.koin.core.scope.Scope

object WrapperServiceDefinition : (Scope, ParametersHolder) -> WrapperService {

    override fun invoke(p1: Scope, p2: ParametersHolder): WrapperService {
        // BaseApi must be defined in the scope, or Koin throws at this lookup.
        return WrapperService(
            baseApi = p1.get<BaseApi>()
        )
    }
}
