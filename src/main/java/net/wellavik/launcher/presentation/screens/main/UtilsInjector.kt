package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.LocationPermissionHandler

/**
 * Each invoke runs a fresh container lookup for LocationPermissionHandler and caches nothing here.
 * A null qualifier and params are forwarded unchanged.
 */
class UtilsInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val params: (() -> Any?)?,
) : () -> LocationPermissionHandler {
    // Resolves the instance from the dependency container.
    override fun invoke(): LocationPermissionHandler =
            gs0.a_2.a(owner).b().d(LocationPermissionHandler::class, qualifier, params)
}
