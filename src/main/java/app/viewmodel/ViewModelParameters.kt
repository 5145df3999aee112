/*
 * Holds what getViewModel needs to look up a ViewModel: its class, lifecycle owner, an optional
 * Koin qualifier, and optional providers for a store owner and extra parameters.
 */
package app.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import di.parameters.ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier
import kotlin.reflect.KClass

class ViewModelParameters<T : Any>(
    val clazz: KClass<T>,
    val owner: LifecycleOwner,
    val qualifier: KoinQualifier? = null,
    val storeProvider: (() -> ViewModelStoreOwner)? = null,
    val extrasProvider: (() -> ParameterHolder)? = null,
)
