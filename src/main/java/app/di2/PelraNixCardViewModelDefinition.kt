/*
 * Builds PelraNixCardViewModelImpl for Koin, passing the scope's GetWelneLioUseCase as getUseCase
 * together with AnalyticsUtils.
 */
package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import vendorusecase.GetWelneLioUseCase
import recommended.vendors.PelraNixCardViewModelImpl
import org.koin.core.scope.Scope

/**
 * As an object it has a single stateless instance for every resolution, while each invoke returns
 * a new view model.
 */
object PelraNixCardViewModelDefinition : (Scope, ParametersHolder) -> PelraNixCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): PelraNixCardViewModelImpl {
        // The vendor-card use case and AnalyticsUtils are looked up by type.
        return PelraNixCardViewModelImpl(
            getUseCase = p1.get<GetWelneLioUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
