package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import tracking.OmTracker

/**
 * Each invoke runs a fresh container lookup for OmTracker and caches nothing. A null qualifier and
 * params are forwarded unchanged.
 */
class OmInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val params: (() -> Any?)?,
) : () -> OmTracker {
    // Resolves the instance from the dependency container.
    override fun invoke(): OmTracker =
            gs0.a_2.a(owner).b().d(OmTracker::class, qualifier, params)
}
