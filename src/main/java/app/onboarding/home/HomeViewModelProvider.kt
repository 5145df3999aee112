/*
 * Supplies the onboarding view model as a function that, when called, obtains an
 * OnBoardingViewModelImpl tied to the given ViewModelStoreOwner.
 */
package app.onboarding.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import viewmodel.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier
import onboarding.viewmodel.OnBoardingViewModelImpl

internal class HomeViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Returned as a plain ViewModel, so callers must cast it to reach OnBoardingViewModelImpl
     * members.
     */
    override fun invoke(): ViewModel =
        viewModel(owner, OnBoardingViewModelImpl::class, qualifier, parameters)
}
