/*
 * Provides an OmTracker each time it is invoked, fetched from the owner's Koin container with the
 * stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import tracking.OmTracker

/**
 * Holds no instance of its own; repeated invokes repeat the container lookup with identical
 * arguments.
 */
class OmInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val params: (() -> Any?)?,
) : () -> OmTracker {
    // Resolves the instance from the dependency container.
    override fun invoke(): OmTracker =
            owner.getKoin().get(OmTracker::class, qualifier, params as ParametersDefinition?)
}
