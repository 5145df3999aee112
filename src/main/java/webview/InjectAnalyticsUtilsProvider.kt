package webview

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import di.parameters.ParameterHolder
import zalvevo.getKoin
import values.KoinQualifier

/**
 * Resolves AnalyticsUtils from the root scope on every invoke. The qualifier and optional
 * parameters factory are forwarded without change.
 */
internal class InjectAnalyticsUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<AnalyticsUtils> {
    override fun invoke(): AnalyticsUtils = getKoin(callbacks).rootScope.get(AnalyticsUtils::class, qualifier, parameters)
}
