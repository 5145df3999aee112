package app.onboarding.home

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import zalvevo.getKoin
import org.koin.core.parameter.ParametersHolder
import values.KoinQualifier

/**
 * Resolves AnalyticsUtils from the root Koin scope on every invocation. Qualifier and parameters
 * may both be null.
 */
internal class AnalyticsUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AnalyticsUtils {
    override fun invoke(): AnalyticsUtils = callbacks.getKoin().rootScope().get(AnalyticsUtils::class, qualifier, parameters)
}
