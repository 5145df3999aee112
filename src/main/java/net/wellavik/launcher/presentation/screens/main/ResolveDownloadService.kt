/*
 * Resolves FirebaseTrackingLibrary from Koin through the given ComponentCallbacks on each invoke,
 * passing along the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import app.tracking2.FirebaseTrackingLibrary

internal class ResolveDownloadService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // The cast only adapts the lambda's declared type, and a null value stays null.
        return callbacks.getKoin().get(FirebaseTrackingLibrary::class, qualifier, parameters as ParametersDefinition?)
    }
}
