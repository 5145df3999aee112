package app.homescreen

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import welnelio.WelneLioViewModel

/**
 * Gets a WelneLioViewModel from Koin, scoped to owner, with an optional qualifier and
 * parameters.
 */
internal class ChecklistViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> WelneLioViewModel {

    override fun invoke(): WelneLioViewModel {
        return owner.getViewModel(WelneLioViewModel::class, qualifier, parameters)
    }
}
