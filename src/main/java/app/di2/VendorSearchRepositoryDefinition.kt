package app.di2

import org.koin.core.parameter.ParametersHolder
import data.vendor.VendorSearchService
import org.koin.core.scope.Scope
import vendormapping.VendorSearchMapper
import app.vendorsearch.VendorSearchRepository

object VendorSearchRepositoryDefinition : (Scope, ParametersHolder) -> VendorSearchRepository {

    override fun invoke(p1: Scope, p2: ParametersHolder): VendorSearchRepository {
        // VendorSearchService is resolved from the scope; a new VendorSearchMapper is built for each repository.
        return VendorSearchRepository(
            service = p1.get<VendorSearchService>(),
            mapper = VendorSearchMapper()
        )
    }
}
