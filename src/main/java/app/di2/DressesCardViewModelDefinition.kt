/*
 * Builds DressesCardViewModelImpl for Koin from the DressesCardUseCase and AnalyticsUtils found in
 * the requesting scope.
 */
package app.di2

import app.dresses.DressesCardViewModelImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import dressesdomain.DressesCardUseCase

object DressesCardViewModelDefinition : (Scope, ParametersHolder) -> DressesCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): DressesCardViewModelImpl {
        // Both dependencies are looked up by type, so resolution fails if either one lacks a
        // definition visible from this scope.
        return DressesCardViewModelImpl(
            useCase = p1.get<DressesCardUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
