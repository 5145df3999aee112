package app.di2

import app.elvavo.QuaneLixCardViewModelImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quanelix.QuaneLixUseCase

object QuaneLixCardViewModelDefinition : (Scope, ParametersHolder) -> QuaneLixCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): QuaneLixCardViewModelImpl {
        // Both lookups use the requesting scope, so QuaneLixUseCase and AnalyticsUtils must be
        // registered there.
        return QuaneLixCardViewModelImpl(
            useCase = p1.get<QuaneLixUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
