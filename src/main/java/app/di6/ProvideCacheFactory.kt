/*
 * Koin factory that wraps the scope's EventRepository in a new EventCache on every invoke; the
 * parameters are ignored.
 */
package app.di6

import eventcache.EventCache
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideCacheFactory : (Scope, ParametersHolder) -> EventCache {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventCache =
        (scope.get<EventRepository>()).let(::EventCache)
}
