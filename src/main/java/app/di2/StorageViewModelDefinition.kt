/*
 * Builds StorageViewModel from the Application in the Koin scope and nothing else; the parameters
 * are not read.
 */
package app.di2

import android.app.Application
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import storageui.StorageViewModel

class StorageViewModelDefinition : Function2<KoinScope, ParameterHolder, StorageViewModel> {
    /**
     * Koin throws here if no Application can be resolved from the scope.
     */
    override fun invoke(scope: KoinScope, parameters: ParameterHolder): StorageViewModel = StorageViewModel(
        application = scope.get<Application>(),
    )

    companion object {
        // Shared definition object for registering StorageViewModel.
        val instance: Function2<KoinScope, ParameterHolder, StorageViewModel> =
            StorageViewModelDefinition()
    }
}
