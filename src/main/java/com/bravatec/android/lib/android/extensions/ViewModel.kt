/*
 * Builds lazy ViewModel delegates for fragments and activities that put a caller-supplied string
 * into the creation extras under VIEW_MODEL_KEY. Each delegate waits for first access before
 * resolving its store owner, factory and extras, so the owner and key lambdas run only then. The
 * fragment versions cache the owner once, so the store and the default factory come from the same
 * owner. With no factory given, the owner's default factory is used, falling back to the
 * fragment's own.
 */
package com.bravatec.android.lib.android.extensions

import androidx.activity.ComponentActivity
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras

@MainThread
inline fun <reified VM : ViewModel> Fragment.activityViewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    // This runs only on first access, so the fragment must be attached to an activity by then, or
    // requireActivity throws.
    val viewModelOwnerProducer = { requireActivity() }
    // keyProducer runs when the extras are built on access, not when the delegate is declared.
    val creationExtrasProducer = { MutableCreationExtras().apply { set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, keyProducer()) } }

    // NONE skips locking, which suits the main-thread requirement. It lets the store and factory
    // lambdas share one owner.
    val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { viewModelOwnerProducer() }
    return createViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = { ownerDelegate.value.viewModelStore },
        extrasProducer = creationExtrasProducer,
        factoryProducer = factoryProducer ?: {
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
    )
}

@MainThread
inline fun <reified VM : ViewModel> Fragment.viewModelsByKey(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    val creationExtrasProducer = { MutableCreationExtras().apply { set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, keyProducer()) } }

    // Caching means a custom ownerProducer is called at most once, even though both the store and
    // the factory need it.
    val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
    return createViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = { ownerDelegate.value.viewModelStore },
        extrasProducer = creationExtrasProducer,
        factoryProducer = factoryProducer ?: {
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )
}

@MainThread
inline fun <reified VM : ViewModel> ComponentActivity.viewModelsByKey(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline keyProducer: () -> String
): Lazy<VM> {
    val creationExtrasProducer = { MutableCreationExtras().apply { set(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY, keyProducer()) } }

    // The activity is its own store owner, so no owner caching is needed here.
    return ViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = { viewModelStore },
        factoryProducer = factoryProducer ?: { defaultViewModelProviderFactory },
        extrasProducer = creationExtrasProducer
    )
}
