/*
 * Resolves AnalyticsUtils from the Koin instance reached through the given component callbacks,
 * forwarding the optional qualifier and parameter factory unchanged; nothing is cached here, so
 * every invocation asks Koin again.
 */
package webview

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class InjectAnalyticsUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<AnalyticsUtils> {
    override fun invoke(): AnalyticsUtils = callbacks.getKoin().get(AnalyticsUtils::class, qualifier, parameters)
}
