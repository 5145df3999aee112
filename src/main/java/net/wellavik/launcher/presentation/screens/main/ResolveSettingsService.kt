package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.WebUtils

internal class ResolveSettingsService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // The lookup runs at each invoke, not at construction. Qualifier and parameters pass
        // through unchanged.
        return gs0.a_2.a(callbacks).b().d(WebUtils::class, qualifier, parameters)
    }
}
