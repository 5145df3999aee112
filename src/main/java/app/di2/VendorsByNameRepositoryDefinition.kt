/*
 * Builds a VendorsByNameRepository from the scope's FilterService and a VendorsByNameMapper
 * created on each call; the parameters are unused.
 */
package app.di2

import filters2.VendorsByNameMapper
import filters2.VendorsByNameRepository
import filterapi.FilterService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class VendorsByNameRepositoryDefinition : Function2<KoinScope, ParameterHolder, VendorsByNameRepository> {
    /**
     * The FilterService goes into a parameter named filtersCitiesService, the same type
     * CitiesFilterRepositoryDefinition resolves. Unlike that definition, this one does not take
     * its mapper from the scope.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): VendorsByNameRepository = VendorsByNameRepository(
        filtersCitiesService = scope.get(FilterService::class),
        mapper = VendorsByNameMapper(),
    )

    companion object {
        val instance: Function2<KoinScope, ParameterHolder, VendorsByNameRepository> =
            VendorsByNameRepositoryDefinition()
    }
}
