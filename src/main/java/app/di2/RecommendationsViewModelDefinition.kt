/*
 * Builds RecommendationsViewModelImpl for Koin from RecommendationsUseCase and AnalyticsUtils,
 * both resolved from the requesting scope.
 */
package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import recommendations.RecommendationsUseCase
import org.koin.core.scope.Scope
import recommendationsui.RecommendationsViewModelImpl

object RecommendationsViewModelDefinition : (Scope, ParametersHolder) -> RecommendationsViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): RecommendationsViewModelImpl {
        // Both dependencies are resolved by type on each call, and resolution fails if either one
        // has no definition visible from this scope.
        return RecommendationsViewModelImpl(
            recommendationsUseCase = p1.get<RecommendationsUseCase>(),
            analytics = p1.get<AnalyticsUtils>()
        )
    }
}
