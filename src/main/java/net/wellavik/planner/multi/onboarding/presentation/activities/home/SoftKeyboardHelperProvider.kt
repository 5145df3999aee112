/*
 * Supplies the SoftKeyboardHelper from Koin as a function object. Each call resolves again, so
 * whether the same instance returns depends on how Koin registers it.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import app.input.SoftKeyboardHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SoftKeyboardHelperProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> SoftKeyboardHelper {
    /**
     * Null qualifier and parameters fall back to Koin's default lookup for this type.
     */
    override fun invoke(): SoftKeyboardHelper = callbacks.getKoin().get(qualifier, parameters)
}
