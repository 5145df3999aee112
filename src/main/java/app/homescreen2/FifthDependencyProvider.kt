package app.homescreen2

import scope.KoinScope
import session.UserSession
import values.KoinQualifier

/**
 * Looks up UserSession in the Koin scope on each call.
 */
internal class FifthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> UserSession {
    override fun invoke(): UserSession = scope.get(UserSession::class, qualifier, parameters)
}
