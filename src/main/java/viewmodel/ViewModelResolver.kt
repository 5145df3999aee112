package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** The owner's view model of the class, made by Koin the first time. */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> viewModel(
    owner: ViewModelStoreOwner,
    kClass: KClass<T>,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
): T = resolveViewModel(
    kClass, owner.viewModelStore, null, CreationExtras.Empty, qualifier,
    GlobalContext.get().scopeRegistry.rootScope, parameters
)
