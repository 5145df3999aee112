package app.di2

import app.elnoria.ElnoRiaSource
import app.galtarel.ElnoRiaViewModel
import galtarel.ElnoRiaUseCase
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

/**
 * Builds ElnoRiaViewModel from the scope's data source and use case. The parameters are never
 * read.
 */
class ElnoRiaViewModelDefinition : Function2<KoinScope, ParameterHolder, ElnoRiaViewModel> {
    override fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): ElnoRiaViewModel = ElnoRiaViewModel(
        getInfoUC = scope.get<ElnoRiaSource>(),
        saveInfoUC = scope.get<ElnoRiaUseCase>(),
    )

    /**
     * Holds no state, so one shared instance serves all resolutions.
     */
    companion object {
        val instance: Function2<KoinScope, ParameterHolder, ElnoRiaViewModel> =
            ElnoRiaViewModelDefinition()
    }
}
