/*
 * Supplies the onboarding OnBoardingPresenter as a function, resolving it from the component's
 * Koin container with the stored qualifier and parameters.
 */
package app.onboarding.home

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class HomeModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> OnBoardingPresenter {
    /**
     * Each invocation runs a new lookup. The definition decides whether the presenter is shared or
     * newly built.
     */
    override fun invoke(): OnBoardingPresenter = callbacks.getKoin()
        .get(OnBoardingPresenter::class, qualifier, parameters)
}
