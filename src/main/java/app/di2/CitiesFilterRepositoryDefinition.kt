/*
 * Builds a CitiesFilterRepository from the FilterService and CitiesFilterMapper held in the Koin
 * scope; the parameters are not read.
 */
package app.di2

import filters2.CitiesFilterMapper
import filters2.CitiesFilterRepository
import filterapi.FilterService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class CitiesFilterRepositoryDefinition : Function2<KoinScope, ParameterHolder, CitiesFilterRepository> {
    /**
     * Both lookups go through scope.get, so each type must be resolvable from this scope or Koin
     * throws before the repository is built; the mapper is the type CitiesFilterMapperDefinition
     * builds.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): CitiesFilterRepository = CitiesFilterRepository(
        filtersCitiesService = scope.get(FilterService::class),
        mapper = scope.get(CitiesFilterMapper::class),
    )

    companion object {
        val instance: Function2<KoinScope, ParameterHolder, CitiesFilterRepository> =
            CitiesFilterRepositoryDefinition()
    }
}
