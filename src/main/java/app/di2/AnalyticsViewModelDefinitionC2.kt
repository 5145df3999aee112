package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import keepsearchingdomain.NorneVikVendorsUseCase
import nornevik.vendors.NorneVikVendorsCardViewModelImpl
import org.koin.core.scope.Scope

object AnalyticsViewModelDefinitionC2 : (Scope, ParametersHolder) -> NorneVikVendorsCardViewModelImpl {

    /**
     * Needs NorneVikVendorsUseCase and AnalyticsUtils registered in the resolving scope; a
     * missing one makes Koin throw at creation.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): NorneVikVendorsCardViewModelImpl {
        return NorneVikVendorsCardViewModelImpl(
            norneVikVendorsUseCase = p1.get<NorneVikVendorsUseCase>(),
            analytics = p1.get<AnalyticsUtils>()
        )
    }
}
