/*
 * Builds a HandlerService from the scope's BaseApi and a new HandlerMapper.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import api.BaseApi
import mappers.HandlerMapper
import services.HandlerService
import org.koin.core.scope.Scope

object HandlerServiceDefinition : (Scope, ParametersHolder) -> HandlerService {

    override fun invoke(p1: Scope, p2: ParametersHolder): HandlerService {
        // Only BaseApi comes from the scope. The mapper is constructed directly, so it is never
        // resolved or shared through Koin.
        return HandlerService(
            baseApi = p1.get<BaseApi>(),
            handlerMapper = HandlerMapper()
        )
    }
}
