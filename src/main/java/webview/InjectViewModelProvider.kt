/*
 * Produces the WebViewViewModel through the viewModel helper, tied to the given
 * ViewModelStoreOwner, with qualifier and parameter factory passed as named arguments; the
 * instance is requested anew on each invocation rather than held in this class.
 */
package webview

import androidx.lifecycle.ViewModelStoreOwner
import viewmodel.viewModel
import app.webview.navigation.WebViewViewModel
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class InjectViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<WebViewViewModel> {
    override fun invoke(): WebViewViewModel =
        viewModel(
            owner = owner,
            kClass = WebViewViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
