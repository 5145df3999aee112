package app.di2

import app.dresses.DressesCardViewModelImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import dressescard.DressesCardUseCase

object AnalyticsViewModelDefinition2 : (Scope, ParametersHolder) -> DressesCardViewModelImpl {

    /**
     * Both dependencies are resolved from the requesting scope; each must be registered there or
     * creation fails.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DressesCardViewModelImpl {
        return DressesCardViewModelImpl(
            dressesUseCase = p1.get<DressesCardUseCase>(),
            analytics = p1.get<AnalyticsUtils>()
        )
    }
}
