/*
 * Builds a SimpleService from the scope's BaseApi and a new SimpleMapper.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import api.BaseApi
import mappers.SimpleMapper
import services.SimpleService
import org.koin.core.scope.Scope

object SimpleServiceDefinition : (Scope, ParametersHolder) -> SimpleService {

    override fun invoke(p1: Scope, p2: ParametersHolder): SimpleService {
        // Only BaseApi comes from the scope. The mapper is constructed directly, so it is never
        // resolved or shared through Koin.
        return SimpleService(
            baseApi = p1.get<BaseApi>(),
            simpleMapper = SimpleMapper()
        )
    }
}
