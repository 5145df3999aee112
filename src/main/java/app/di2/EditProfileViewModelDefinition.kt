/*
 * Builds EditProfileViewModel from four scope dependencies: the Application,
 * GetEditProfileUseCase, UpdateProfileUseCase and FeatureFlags, which the view model receives as
 * flagSystemManager.
 */
package app.di2

import android.app.Application
import app.flags.FeatureFlags
import countdown.editor.EditProfileViewModel
import app.profile.usecase.GetEditProfileUseCase
import app.profile.usecase.UpdateProfileUseCase
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class EditProfileViewModelDefinition : Function2<KoinScope, ParameterHolder, EditProfileViewModel> {
    /**
     * The lookups pass KClass arguments instead of reified types. They run in the order written,
     * and each throws if its type cannot be resolved from this scope, so the view model is built
     * only when all four exist.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): EditProfileViewModel =
        EditProfileViewModel(
            app = scope.get(Application::class),
            getEditProfileUseCase = scope.get(GetEditProfileUseCase::class),
            updateProfileUseCase = scope.get(UpdateProfileUseCase::class),
            flagSystemManager = scope.get(FeatureFlags::class),
        )

    companion object {
        // Shared definition object for registering this view model.
        val instance: Function2<KoinScope, ParameterHolder, EditProfileViewModel> =
            EditProfileViewModelDefinition()
    }
}
