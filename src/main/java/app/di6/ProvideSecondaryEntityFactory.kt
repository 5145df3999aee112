package app.di6

import app.welredex.WeltaNixAttendanceMapper
import guest.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds WeltaNixAttendanceMapper from EventRepository; resolution fails if the scope has no
 * EventRepository definition.
 */
internal object ProvideSecondaryEntityFactory : (Scope, ParametersHolder) -> WeltaNixAttendanceMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WeltaNixAttendanceMapper =
        (scope.get<EventRepository>()).let(::WeltaNixAttendanceMapper)
}
