package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.obnevio.AppearanceStore

/**
 * Each invoke runs a fresh container lookup and caches nothing. A null qualifier and params are
 * passed through unchanged.
 */
class DependencyInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val params: (() -> Any?)?,
) :
() -> AppearanceStore {
    // Resolves the instance from the dependency container.
    override fun invoke(): AppearanceStore =
            gs0.a_2.a(owner).b().d(AppearanceStore::class, qualifier, params)
}
