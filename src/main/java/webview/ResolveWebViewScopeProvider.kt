/*
 * Builds a new Koin parameter holder wrapping the fragment's current web view, which may be null.
 */
package webview

import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.parameter.parametersOf

internal class ResolveWebViewScopeProvider(
    private val fragment: WebViewFragment
) : Function0<ParameterHolder> {
    override fun invoke(): ParameterHolder = parametersOf(fragment.webView)
}
