package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

/**
 * Each invoke runs a fresh container lookup for AnalyticsUtils and caches nothing. A null
 * qualifier and params are forwarded unchanged.
 */
class AnalyticsInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val params: (() -> Any?)?
) : () -> AnalyticsUtils {
    // Resolves the instance from the dependency container.
    override fun invoke(): AnalyticsUtils =
        gs0.a_2.a(owner).b().d(AnalyticsUtils::class, qualifier, params)
}
