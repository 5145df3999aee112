/*
 * Koin definition that returns a new LauncherViewModel, which takes no dependencies, and ignores
 * both the scope and the parameters.
 */
package app.di2

import app.ui.launcher.LauncherViewModel
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class LauncherViewModelDefinition : Function2<KoinScope, ParameterHolder, LauncherViewModel> {
    override operator fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): LauncherViewModel = LauncherViewModel()

    companion object {
        // Shared definition object, so registrations need not create their own.
        val instance: Function2<KoinScope, ParameterHolder, LauncherViewModel> =
            LauncherViewModelDefinition()
    }
}
