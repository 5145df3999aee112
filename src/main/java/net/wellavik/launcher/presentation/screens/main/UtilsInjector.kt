/*
 * Looks up a LocationPermissionHandler from the owner's Koin container on every invoke, applying
 * the stored qualifier and parameters each time.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.LocationPermissionHandler

/**
 * Keeps only the lookup inputs, not the result, so callers wanting one shared instance must hold
 * the returned handler themselves.
 */
class UtilsInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val params: (() -> Any?)?,
) : () -> LocationPermissionHandler {
    // Resolves the instance from the dependency container.
    override fun invoke(): LocationPermissionHandler =
            owner.getKoin().get(LocationPermissionHandler::class, qualifier, params as ParametersDefinition?)
}
