/*
 * Resolves an AppearanceStore lazily from the Koin container of the given owner, using the stored
 * qualifier and parameters for every lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import app.obnevio.AppearanceStore

/**
 * The parameter function is cast to Koin's ParametersDefinition when passed on; a null qualifier
 * or params means a plain lookup by type.
 */
class DependencyInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val params: (() -> Any?)?,
) :
() -> AppearanceStore {
    // Resolves the instance from the dependency container.
    override fun invoke(): AppearanceStore =
            owner.getKoin().get(AppearanceStore::class, qualifier, params as ParametersDefinition?)
}
