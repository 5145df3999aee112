/*
 * Builds FiltersViewModel from the Application, AnalyticsUtils (passed as tracking), FeatureFlags
 * and three filter repositories taken from the Koin scope; the parameters are not read.
 */
package app.di2

import android.app.Application
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.flags.FeatureFlags
import filters.FiltersViewModel
import filters2.CitiesFilterRepository
import filters2.ExtendedFiltersRepository
import filters2.VendorsByNameRepository
import filtergroups.FilterGroupMapper
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class FiltersViewModelDefinition : Function2<KoinScope, ParameterHolder, FiltersViewModel> {
    /**
     * FilterGroupMapper is constructed on every call instead of being resolved, so it needs no
     * registration and each view model gets its own. citiesRepository and vendorsRepository are
     * the types that CitiesFilterRepositoryDefinition and VendorsByNameRepositoryDefinition build.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): FiltersViewModel = FiltersViewModel(
        application = scope.get<Application>(),
        tracking = scope.get<AnalyticsUtils>(),
        featureFlags = scope.get<FeatureFlags>(),
        repository = scope.get<ExtendedFiltersRepository>(),
        citiesRepository = scope.get<CitiesFilterRepository>(),
        mapper = FilterGroupMapper(),
        vendorsRepository = scope.get<VendorsByNameRepository>(),
    )

    companion object {
        // Shared definition object for registering FiltersViewModel.
        val instance: Function2<KoinScope, ParameterHolder, FiltersViewModel> =
            FiltersViewModelDefinition()
    }
}
