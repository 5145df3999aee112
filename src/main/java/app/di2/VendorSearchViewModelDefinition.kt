/*
 * Builds VendorSearchViewModel from the Application, the get and update edit-profile use cases,
 * and the two vendor search repositories, all resolved from the Koin scope; the parameters are not
 * read.
 */
package app.di2

import android.app.Application
import app.profile.vendorsearch.VendorSearchViewModel
import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import app.profile.usecase.GetEditProfileUseCase
import app.profile.usecase.UpdateProfileUseCase
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class VendorSearchViewModelDefinition : Function2<KoinScope, ParameterHolder, VendorSearchViewModel> {
    /**
     * The repositories are passed under use-case names: getVendorsSearchUseCase receives
     * VendorSearchRepository, and addVendorUseCase receives VendorSearchAddRepository, the type
     * VendorSearchAddRepositoryDefinition builds. The profile use cases are the same types that
     * EditProfileViewModelDefinition resolves.
     */
    override fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): VendorSearchViewModel = VendorSearchViewModel(
        app = scope.get<Application>(),
        getEditProfileUseCase = scope.get<GetEditProfileUseCase>(),
        getVendorsSearchUseCase = scope.get<VendorSearchRepository>(),
        addVendorUseCase = scope.get<VendorSearchAddRepository>(),
        updateProfileUseCase = scope.get<UpdateProfileUseCase>(),
    )

    companion object {
        // Shared definition object for registering VendorSearchViewModel.
        val instance: Function2<KoinScope, ParameterHolder, VendorSearchViewModel> =
            VendorSearchViewModelDefinition()
    }
}
