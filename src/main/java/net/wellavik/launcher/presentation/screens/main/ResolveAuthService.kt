/*
 * Gets the CommonWebUtils instance from the Koin container reached through the given
 * ComponentCallbacks, using the stored qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import android.content.ComponentCallbacks
import web.CommonWebUtils

internal class ResolveAuthService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : Function0<Any> {
    override fun invoke(): Any {
        // A null parameters value passes through as null, and Koin then resolves without
        // parameters.
        return callbacks.getKoin().get(CommonWebUtils::class, qualifier, parameters as ParametersDefinition?)
    }
}
