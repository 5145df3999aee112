/*
 * Calling this fetches a UserSession from the held Koin scope, using the nullable qualifier and
 * parameters it was built with.
 */
package app.homescreen

import session.UserSession
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolveDialogService(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> UserSession {
    override fun invoke(): UserSession = scope.get(UserSession::class, qualifier, parameters)
}
