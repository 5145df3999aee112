package app.di2

import api.VendorPresenter
import checklist4.CheckListUseCaseImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RepositoryDefinition : Function2<Scope, ParametersHolder, CheckListUseCaseImpl> {
    /**
     * The explicit type argument resolves the VendorPresenter binding, the type
     * HttpServiceDefinitionN produces.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CheckListUseCaseImpl =
        CheckListUseCaseImpl(scope.get<VendorPresenter>())
}
