/*
 * Resolves a LocationHelper from Koin through the component callbacks on demand, forwarding the
 * optional qualifier and parameter factory; without a matching definition, Koin's lookup fails at
 * call time.
 */
package webview

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class InjectLocationHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<LocationHelper> {
    override fun invoke(): LocationHelper = callbacks.getKoin().get(LocationHelper::class, qualifier, parameters)
}
