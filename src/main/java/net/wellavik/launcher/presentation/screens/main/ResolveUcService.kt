package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.config2.AnalyticsConfig

internal class ResolveUcService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // Looks up AnalyticsConfig at each invoke. Qualifier and parameters are passed as given.
        return gs0.a_2.a(callbacks).b().d(AnalyticsConfig::class, qualifier, parameters)
    }
}
