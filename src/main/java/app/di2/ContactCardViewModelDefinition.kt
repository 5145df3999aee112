/*
 * Builds ContactCardViewModelImpl for Koin by resolving ContactCardUseCase and AnalyticsUtils from
 * the requesting scope.
 */
package app.di2

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contactcard.ContactCardUseCase
import org.koin.core.parameter.ParametersHolder
import contactcardui.ContactCardViewModelImpl
import org.koin.core.scope.Scope

object ContactCardViewModelDefinition : (Scope, ParametersHolder) -> ContactCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): ContactCardViewModelImpl {
        // The contact use case is passed to the parameter named dressesUseCase, and every call
        // creates a new view model.
        return ContactCardViewModelImpl(
            dressesUseCase = p1.get<ContactCardUseCase>(),
            analytics = p1.get<AnalyticsUtils>()
        )
    }
}
