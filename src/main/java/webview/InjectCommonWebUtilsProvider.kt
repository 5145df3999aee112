/*
 * Fetches CommonWebUtils from Koin via the component callbacks at call time rather than at
 * construction, so the lookup uses the container as it stands when invoked; qualifier and
 * parameters pass through unchanged.
 */
package webview

import web.CommonWebUtils
import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class InjectCommonWebUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<CommonWebUtils> {
    override fun invoke(): CommonWebUtils = callbacks.getKoin().get(CommonWebUtils::class, qualifier, parameters)
}
