/*
 * Gets a LauncherViewModel shared through Koin, with the store owner supplied by ownerProducer; an
 * ActivityViewModelStoreProvider there shares it through the host activity.
 */
package app.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.launcher.LauncherViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ScopedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> LauncherViewModel {

    override fun invoke(): LauncherViewModel {
        // The qualifier and parameters pass through unchanged, and ownerProducer decides which
        // store holds the shared instance.
        return fragment.getSharedViewModel<LauncherViewModel>(qualifier, ownerProducer, parameters = parameters)
    }
}
