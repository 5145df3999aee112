package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.input.SoftKeyboardHelper

internal class ResolveCoroutineService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // Looks up SoftKeyboardHelper at each invoke. Qualifier and parameters are passed as
        // given.
        return gs0.a_2.a(callbacks).b().d(SoftKeyboardHelper::class, qualifier, parameters)
    }
}
