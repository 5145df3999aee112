/*
 * Fetches a PageUrlStore from the Koin container attached to the owner whenever invoked,
 * forwarding the stored qualifier and parameter function.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import session.PageUrlStore

/**
 * Every invoke repeats the lookup; instance reuse is governed by the container's definition for
 * PageUrlStore, not by this class.
 */
class ServiceInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val params: (() -> Any?)?,
) : () -> PageUrlStore {
    // Resolves the instance from the dependency container.
    override fun invoke(): PageUrlStore =
            owner.getKoin().get(PageUrlStore::class, qualifier, params as ParametersDefinition?)
}
