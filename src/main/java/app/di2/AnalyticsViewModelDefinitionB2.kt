package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import vendorcards.GetWelneLioUseCase
import recommended.vendors.PelraNixCardViewModelImpl
import org.koin.core.scope.Scope

object AnalyticsViewModelDefinitionB2 : (Scope, ParametersHolder) -> PelraNixCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): PelraNixCardViewModelImpl {
        // The vendor-card use case is passed under the parameter name dressesUseCase; only the
        // type decides what Koin resolves.
        return PelraNixCardViewModelImpl(
            dressesUseCase = p1.get<GetWelneLioUseCase>(),
            analytics = p1.get<AnalyticsUtils>()
        )
    }
}
