/*
 * Resolves a ViewModel for any LifecycleOwner through the owner's Koin context, passing its class,
 * qualifier and parameter supplier to resolveFromStore.
 */
package app.viewmodel2

import android.content.ComponentCallbacks
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.di10.KoinContext
import app.viewmodel.ViewModelParameters
import app.viewmodel.resolveFromStore
import di.parameters.ParameterHolder
import org.koin.android.ext.android.getKoin
import values.KoinQualifier
import kotlin.reflect.KClass

/**
 * The owner is cast to ComponentCallbacks, so an owner that does not implement it throws
 * ClassCastException.
 */
fun LifecycleOwner.getKoinScope(): KoinContext = getKoin(this as ComponentCallbacks)

/**
 * extrasProvider is named, so any parameters between qualifier and it keep their defaults.
 */
fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: KoinQualifier?,
    parameters: (() -> ParameterHolder)?
): T = resolveFromStore(getKoinScope(), ViewModelParameters<T>(clazz, this, qualifier, extrasProvider = parameters))
