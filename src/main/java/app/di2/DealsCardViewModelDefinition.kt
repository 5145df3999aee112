package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import deals.DealsUseCase
import ui.dealscard.DealsCardViewModelImpl
import usecase.LogDealImpressionUseCase

object DealsCardViewModelDefinition : (Scope, ParametersHolder) -> DealsCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): DealsCardViewModelImpl {
        // The use case, impression logger and analytics are resolved separately, so each needs its own
        // registration in scope.
        return DealsCardViewModelImpl(
            useCase = p1.get<DealsUseCase>(),
            logDealImpression = p1.get<LogDealImpressionUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
