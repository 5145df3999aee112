/*
 * Builds a PairService from the scope's BaseApi and a new PairMapper.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import api.BaseApi
import mappers.PairMapper
import services.PairService
import org.koin.core.scope.Scope

object PairServiceDefinition : (Scope, ParametersHolder) -> PairService {

    override fun invoke(p1: Scope, p2: ParametersHolder): PairService {
        // The mapper is created directly here, so it is never resolved or shared through Koin.
        return PairService(
            baseApi = p1.get<BaseApi>(),
            pairMapper = PairMapper()
        )
    }
}
