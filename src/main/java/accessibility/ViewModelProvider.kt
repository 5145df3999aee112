/*
 * Lazy factory that obtains a ConversationViewModel for the given store owner through the imported
 * viewModel helper, forwarding the optional qualifier and parameter factory.
 */
package accessibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier
import conversation.viewmodel.ConversationViewModel
import viewmodel.viewModel as resolveViewModel

class ViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The return type is the base ViewModel, so callers must cast it to reach
        // ConversationViewModel members.
        return resolveViewModel(owner, ConversationViewModel::class, qualifier, parameters)
    }

}
