package app.di2

import android.app.Application
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import deals.viewmodel.DealsViewModel
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import usecase.LogDealImpressionUseCase

/**
 * Builds DealsViewModel from the Application, AnalyticsUtils and the deal impression use case in the scope. The
 * ParameterHolder is never read.
 */
class DealsViewModelDefinition : Function2<KoinScope, ParameterHolder, DealsViewModel> {
    override fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): DealsViewModel = DealsViewModel(
        application = scope.get<Application>(),
        analyticsUtils = scope.get<AnalyticsUtils>(),
        logDealImpression = scope.get<LogDealImpressionUseCase>(),
    )

    /**
     * Stateless, so one shared instance is enough.
     */
    companion object {
        val instance: Function2<KoinScope, ParameterHolder, DealsViewModel> =
            DealsViewModelDefinition()
    }
}
