package app.di2

import android.app.Application
import app.profile.vendorsearch.VendorSearchViewModel
import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import bifedit.BifEditMapper
import bifedit.BifEditRepository
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Builds VendorSearchViewModel. All five collaborators come from the scope, and the
 * ParameterHolder is never read, so each resolution is wired identically.
 */
class SettingsViewModelDefinition : Function2<KoinScope, ParameterHolder, VendorSearchViewModel> {
    override fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): VendorSearchViewModel = VendorSearchViewModel(
        application = scope.get<Application>(),
        repository = scope.get<BifEditRepository>(),
        vendorSearchRepository = scope.get<VendorSearchRepository>(),
        notificationsRepository = scope.get<VendorSearchAddRepository>(),
        mapper = scope.get<BifEditMapper>(),
    )

    /**
     * Holds no state, so a single shared instance is reused.
     */
    companion object {
        val instance: Function2<KoinScope, ParameterHolder, VendorSearchViewModel> =
            SettingsViewModelDefinition()
    }
}
