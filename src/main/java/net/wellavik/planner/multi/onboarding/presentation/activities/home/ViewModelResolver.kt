/*
 * Produces the onboarding view model on demand, forwarding the store owner,
 * OnBoardingViewModelImpl as the class, the qualifier and the parameters to resolveViewModel.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.qualifier.Qualifier as KoinQualifier
import org.koin.core.parameter.ParametersHolder
import onboarding.viewmodel.OnBoardingViewModelImpl
import viewmodel.viewModel as resolveViewModel

internal class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * The return type is the base ViewModel, so callers must cast to reach onboarding members.
     */
    override fun invoke(): ViewModel {
        return resolveViewModel(
            owner,
            OnBoardingViewModelImpl::class,
            qualifier,
            parameters
        )
    }
}
