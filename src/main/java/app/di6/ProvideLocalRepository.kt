/*
 * Koin factory that builds InvitationRepositoryImpl directly on the RemoteGuestDataSource resolved
 * from the scope, creating a new instance per invoke and leaving the parameters unread.
 */
package app.di6

import app.guest.InvitationRepositoryImpl
import app.guest.remote.RemoteGuestDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideLocalRepository : (Scope, ParametersHolder) -> InvitationRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InvitationRepositoryImpl =
        (scope.get<RemoteGuestDataSource>()).let(::InvitationRepositoryImpl)
}
