/*
 * Resolves a ViewModel through an explicit KoinScope receiver, calling resolveViewModel instead of
 * resolveFromStore.
 */
package app.viewmodel2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.viewmodel.ViewModelParameters
import app.viewmodel.resolveViewModel
import di.parameters.ParameterHolder
import scope.KoinScope
import values.KoinQualifier
import kotlin.reflect.KClass

/**
 * owner only fills ViewModelParameters; the scope comes from the receiver.
 */
fun <T : ViewModel> KoinScope.getViewModel(
    owner: LifecycleOwner,
    clazz: KClass<T>,
    qualifier: KoinQualifier?,
    parameters: (() -> ParameterHolder)?
): T = resolveViewModel(this, ViewModelParameters<T>(clazz, owner, qualifier, extrasProvider = parameters))
