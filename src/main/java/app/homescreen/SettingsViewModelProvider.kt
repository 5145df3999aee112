/*
 * Fetches a HomeScreenViewModel from Koin, scoped to the owner treated as a Fragment, with an
 * optional qualifier and parameters.
 */
package app.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.homescreen2.HomeScreenViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SettingsViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> HomeScreenViewModel {

    override fun invoke(): HomeScreenViewModel {
        // The cast throws ClassCastException when the owner is not a Fragment.
        return (owner as Fragment).getViewModel<HomeScreenViewModel>(qualifier, parameters = parameters)
    }
}
