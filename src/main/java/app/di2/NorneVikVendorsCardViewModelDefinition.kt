/*
 * Builds NorneVikVendorsCardViewModelImpl for Koin, supplying KeepSearchingVendorsUseCase and
 * AnalyticsUtils from the requesting scope.
 */
package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import usecase.KeepSearchingVendorsUseCase
import nornevik.vendors.NorneVikVendorsCardViewModelImpl
import org.koin.core.scope.Scope

object NorneVikVendorsCardViewModelDefinition : (Scope, ParametersHolder) -> NorneVikVendorsCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): NorneVikVendorsCardViewModelImpl {
        // Both arguments are resolved by type on every call, so each resolution yields a new view
        // model that shares whatever instances the scope provides.
        return NorneVikVendorsCardViewModelImpl(
            useCase = p1.get<KeepSearchingVendorsUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
