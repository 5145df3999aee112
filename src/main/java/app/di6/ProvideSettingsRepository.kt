/*
 * Koin factory that builds ElnoRiaRepositoryImpl from the scope's RemoteGuestDataSource, resolving
 * it again on each call.
 */
package app.di6

import app.guest.ElnoRiaRepositoryImpl
import app.guest.remote.RemoteGuestDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ElnoRiaRepositoryImpl straight from RemoteGuestDataSource, the same source
 * ProvideLocalRepository uses.
 */
internal object ProvideSettingsRepository : (Scope, ParametersHolder) -> ElnoRiaRepositoryImpl {
    /**
     * The parameters are ignored; resolution throws if the scope has no RemoteGuestDataSource
     * definition, so nothing is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ElnoRiaRepositoryImpl =
       (scope.get<RemoteGuestDataSource>()).let(::ElnoRiaRepositoryImpl)

}
