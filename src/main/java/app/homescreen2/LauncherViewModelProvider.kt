/*
 * Obtains the shared LauncherViewModel through Koin, scoped to the ViewModelStoreOwner that the
 * owner function returns, such as the host activity.
 */
package app.homescreen2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.launcher.LauncherViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class LauncherViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The result is typed as plain ViewModel, so callers need a cast to reach LauncherViewModel
     * members.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel<LauncherViewModel>(qualifier, owner, parameters = parameters)
}
