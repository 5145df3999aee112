package app.onboarding.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.w_2
import koinviewmodel.KoinViewModelResolver
import org.koin.core.parameter.ParametersHolder
import values.KoinQualifier
import onboarding.viewmodel.OnBoardingViewModelImpl

/**
 * Goes through KoinViewModelResolver with the given owner instead of the root scope. The result is
 * exposed only as ViewModel.
 */
internal class HomeViewModelProvider(
    private val owner: w_2,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        KoinViewModelResolver.getViewModel(owner, OnBoardingViewModelImpl::class, qualifier, parameters)
}
