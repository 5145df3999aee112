/*
 * Supplies an AnalyticsUtils on demand by asking the Koin container reachable from the owner,
 * passing the stored qualifier and parameter function through unchanged.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

/**
 * Nothing is cached here, so each invoke does a fresh lookup; whether the same instance comes back
 * depends on how the container defines it.
 */
class AnalyticsInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val params: (() -> Any?)?
) : () -> AnalyticsUtils {
    // Resolves the instance from the dependency container.
    override fun invoke(): AnalyticsUtils =
        owner.getKoin().get(AnalyticsUtils::class, qualifier, params as ParametersDefinition?)
}
