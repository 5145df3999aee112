/*
 * Builds a VendorSearchAddRepository from the VendorSearchService in the Koin scope and a
 * VendorSearchAddMapper created on each call; the parameters are not read.
 */
package app.di2

import app.vendorsearch.VendorSearchAddRepository
import data.vendor.VendorSearchService
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import vendormapping.VendorSearchAddMapper

class VendorSearchAddRepositoryDefinition : Function2<KoinScope, ParameterHolder, VendorSearchAddRepository> {
    /**
     * Only the service must be resolvable. The mapper is constructed directly, so each repository
     * gets its own and it needs no registration.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): VendorSearchAddRepository = VendorSearchAddRepository(
        service = scope.get<VendorSearchService>(),
        mapper = VendorSearchAddMapper(),
    )

    companion object {
        // Shared definition object for registering this repository.
        val instance: Function2<KoinScope, ParameterHolder, VendorSearchAddRepository> =
            VendorSearchAddRepositoryDefinition()
    }
}
