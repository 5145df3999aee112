/*
 * Builds an ExtendedFiltersRepository over an ExtendedFilterService that is created from the
 * injected HTTP client and base URL.
 */
package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import filters2.ExtendedFiltersMapper
import filters2.ExtendedFiltersRepository
import filterapi.ExtendedFilterService
import org.koin.core.scope.Scope

class ExtendedFiltersRepositoryDefinition(
    private val client: HttpClient,
    private val url: Lazy<String>
) : (Scope, ParametersHolder) -> ExtendedFiltersRepository {

    override fun invoke(p1: Scope, p2: ParametersHolder): ExtendedFiltersRepository {
        // Because url is a Lazy, its value is computed on the first invoke rather than when this
        // definition is constructed. client.create runs on every call.
        val service = client.create(
            ExtendedFilterService::class.java,
            url.value
        )

        // A new ExtendedFiltersMapper is built for each repository instead of being taken from the
        // scope.
        return ExtendedFiltersRepository(
            filtersExtendedService = service,
            mapper = ExtendedFiltersMapper()
        )
    }
}
