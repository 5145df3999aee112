/*
 * Resolves the UserSession from the supplied Koin scope each time it is invoked, forwarding the
 * optional qualifier and parameter definition unchanged.
 */
package app.homescreen2

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import session.UserSession
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class FifthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> UserSession {
    override fun invoke(): UserSession = scope.get(UserSession::class, qualifier, parameters)
}
