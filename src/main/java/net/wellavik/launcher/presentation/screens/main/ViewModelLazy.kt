package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.updatealert.AppUpdateViewModel

/**
 * Caches nothing itself: every invoke calls Koin's resolveViewModel again with the same owner, qualifier and
 * params.
 */
class ViewModelLazy(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val params: (() -> Any?)?,
) :
() -> AppUpdateViewModel {
    // Obtains the view model bound to the owner.
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AppUpdateViewModel =
            resolveViewModel(AppUpdateViewModel::class, owner.viewModelStore, null, CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope, params as ParametersDefinition?)
}
