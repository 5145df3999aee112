package net.wellavik.planner.multi.onboarding.presentation.activities.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import values.KoinQualifier
import values.ParametersHolder
import onboarding.viewmodel.OnBoardingViewModelImpl
import viewmodelext.resolveViewModel

internal class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Always requests OnBoardingViewModelImpl, whatever ViewModel type the caller expects. The
     * owner decides which store holds the instance.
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
