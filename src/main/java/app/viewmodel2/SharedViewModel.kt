/*
 * Bundles the ViewModel class, the fragment, the qualifier, the store-owner supplier and the
 * parameter supplier into ViewModelParameters. It then passes them with the fragment's Koin
 * context to resolveFromStore.
 */
package app.viewmodel2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.ViewModelParameters
import app.viewmodel.resolveFromStore
import di.parameters.ParameterHolder
import org.koin.android.ext.android.getKoin
import values.KoinQualifier
import kotlin.reflect.KClass

/**
 * from is passed as a function rather than an owner, so resolveFromStore decides when it is
 * invoked.
 */
fun <T : ViewModel> Fragment.getSharedViewModel(
    clazz: KClass<T>,
    qualifier: KoinQualifier?,
    from: () -> ViewModelStoreOwner,
    parameters: (() -> ParameterHolder)?
): T = resolveFromStore(getKoin(this), ViewModelParameters<T>(clazz, this, qualifier, from, parameters))
