package app.di6

import app.weltanix.WeltaNixDataSource
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds WeltaNixDataSource from the EventRepository resolved in the calling scope; parameters
 * are ignored.
 */
internal object ProvideClientFactory : (Scope, ParametersHolder) -> WeltaNixDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WeltaNixDataSource =
        (scope.get<EventRepository>()).let(::WeltaNixDataSource)
}
