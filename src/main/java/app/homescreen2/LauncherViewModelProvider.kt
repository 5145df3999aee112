package app.homescreen2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.launcher.LauncherViewModel
import app.viewmodel2.sharedViewModel
import values.KoinQualifier

internal class LauncherViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: () -> Any?
) : () -> ViewModel {
    /**
     * Resolves LauncherViewModel through owner, e.g. ActivityViewModelProvider for an
     * activity-wide store.
     */
    override fun invoke(): ViewModel = sharedViewModel(fragment, LauncherViewModel::class, qualifier, owner, parameters)
}
