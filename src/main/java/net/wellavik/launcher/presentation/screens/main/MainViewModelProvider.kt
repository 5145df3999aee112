/*
 * Gets MainViewModelImpl from Koin and stores it in the owner's ViewModelStore. Later calls on the
 * same store return the stored instance rather than building a new one.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.annotation.KoinInternalApi
import app.mainscreen.MainViewModelImpl
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MainViewModelImpl> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainViewModelImpl {
        // A null key means the ViewModel is stored under its class-based default key. Definitions
        // come from the global Koin root scope, so Koin must be started before this is called, or
        // GlobalContext.get() throws.
        return resolveViewModel(
            MainViewModelImpl::class,
            owner.viewModelStore,
            null,
            CreationExtras.Empty,
            qualifier,
            GlobalContext.get().scopeRegistry.rootScope,
            parameters
        )
    }
}
