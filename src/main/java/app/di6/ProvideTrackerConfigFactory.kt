package app.di6

import guest.repository.ElnoRiaRepository
import layerconfig.GuestLayerConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * GuestLayerConfig is built from ElnoRiaRepository; each invoke creates a new instance.
 */
internal object ProvideTrackerConfigFactory : (Scope, ParametersHolder) -> GuestLayerConfig {
    override fun invoke(scope: Scope, params: ParametersHolder): GuestLayerConfig =
        (scope.get<ElnoRiaRepository>()).let(::GuestLayerConfig)
}
