package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import session.PageUrlStore

/**
 * Each invoke runs a fresh container lookup and caches nothing. A null qualifier and params are
 * forwarded unchanged.
 */
class ServiceInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val params: (() -> Any?)?,
) : () -> PageUrlStore {
    // Resolves the instance from the dependency container.
    override fun invoke(): PageUrlStore =
            gs0.a_2.a(owner).b().d(PageUrlStore::class, qualifier, params)
}
