package app.di2

import org.koin.core.parameter.ParametersHolder
import api.ApiService
import org.koin.core.scope.Scope
import vendorsearchmapping.ModelMapper
import app.vendorsearch.VendorSearchRepository

object ModelServiceDefinition : (Scope, ParametersHolder) -> VendorSearchRepository {

    override fun invoke(p1: Scope, p2: ParametersHolder): VendorSearchRepository {
        // ApiService is resolved from the scope; a new ModelMapper is built for each repository.
        return VendorSearchRepository(
            apiService = p1.get<ApiService>(),
            modelMapper = ModelMapper()
        )
    }
}
