package webview

import common.CommonWebUtils
import android.content.ComponentCallbacks
import di.parameters.ParameterHolder
import zalvevo.getKoin
import values.KoinQualifier

/**
 * Resolves CommonWebUtils from the root scope on each call. The qualifier and parameters factory
 * are forwarded untouched.
 */
internal class InjectCommonWebUtilsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<CommonWebUtils> {
    override fun invoke(): CommonWebUtils = getKoin(callbacks).rootScope.get(CommonWebUtils::class, qualifier, parameters)
}
