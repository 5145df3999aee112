package app.di2

import usecase.VendorCardUseCase as WelneLioUseCase
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import welnelio.MyWelneLioViewModelImpl as WelneLioViewModel

object MyWelneLioViewModelDefinition : (Scope, ParametersHolder) -> WelneLioViewModel {

    override fun invoke(p1: Scope, p2: ParametersHolder): WelneLioViewModel {
        // Returns WelneLioViewModel itself; the use case and AnalyticsUtils are looked up by
        // type.
        return WelneLioViewModel(
            useCase = p1.get<WelneLioUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
