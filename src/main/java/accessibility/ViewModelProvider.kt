package accessibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.w_2
import kotlin.jvm.functions.Function0
import di.parameters.ParameterHolder
import values.KoinQualifier
import conversation.viewmodel.ConversationViewModel
import viewmodelext.resolveViewModel

class ViewModelProvider(
    private val owner: w_2,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The return type is ViewModel, so callers receive the conversation view model typed only
        // as the base class.
        return owner.resolveViewModel(ConversationViewModel::class, qualifier, parameters)
    }

}
