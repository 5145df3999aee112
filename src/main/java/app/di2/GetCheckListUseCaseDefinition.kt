package app.di2

import services.VendorPresenter
import checklist4.GetCheckListUseCaseImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCheckListUseCaseDefinition : Function2<Scope, ParametersHolder, GetCheckListUseCaseImpl> {
    /**
     * The explicit type argument resolves the VendorPresenter binding, the type
     * VendorPresenterDefinition produces.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetCheckListUseCaseImpl =
        GetCheckListUseCaseImpl(scope.get<VendorPresenter>())
}
