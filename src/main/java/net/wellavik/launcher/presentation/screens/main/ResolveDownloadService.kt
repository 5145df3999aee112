package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.tracking2.FirebaseTrackingLibrary

internal class ResolveDownloadService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // Looks up FirebaseTrackingLibrary at each invoke, forwarding the qualifier and parameters
        // without change.
        return gs0.a_2.a(callbacks).b().d(FirebaseTrackingLibrary::class, qualifier, parameters)
    }
}
