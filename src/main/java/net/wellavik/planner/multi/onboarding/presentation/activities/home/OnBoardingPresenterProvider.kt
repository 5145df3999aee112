/*
 * Supplies the OnBoardingPresenter from Koin as a function object, so the component resolves it
 * only when first invoked. Each call asks Koin again.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class OnBoardingPresenterProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> OnBoardingPresenter {
    /**
     * The instance returned depends on the Koin definition's scope and the given qualifier and
     * parameters.
     */
    override fun invoke(): OnBoardingPresenter = callbacks.getKoin().get(qualifier, parameters)
}
