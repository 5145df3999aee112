package webview

import di.parameters.ParameterHolder
import parameters.parametersOf

/**
 * Supplies the fragment itself as the sole injection parameter.
 */
internal class CurrentWebViewScopeProvider(
    private val fragment: WebViewFragment
) : Function0<ParameterHolder> {
    override fun invoke(): ParameterHolder = parametersOf(fragment)
}
