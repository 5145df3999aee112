/*
 * Turns a Koin lookup of AnalyticsUtils into a function that resolves from the component's
 * container each time it is invoked.
 */
package app.onboarding.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class AnalyticsUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsUtils {
    /**
     * The qualifier and parameters pass through unchanged, and a null qualifier selects the
     * default definition.
     */
    override fun invoke(): AnalyticsUtils = callbacks.getKoin().get(AnalyticsUtils::class, qualifier, parameters)
}
