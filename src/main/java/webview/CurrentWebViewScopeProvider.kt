/*
 * Builds a new Koin parameter holder containing the fragment itself, each time it is invoked.
 */
package webview

import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.parameter.parametersOf

internal class CurrentWebViewScopeProvider(
    private val fragment: WebViewFragment
) : Function0<ParameterHolder> {
    override fun invoke(): ParameterHolder = parametersOf(fragment)
}
