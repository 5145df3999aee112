package app.homescreen2

import app.events.SharedEvents
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up SharedEvents in the Koin scope on each invocation.
 */
internal class FourthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> SharedEvents {
    override fun invoke(): SharedEvents = scope.get(SharedEvents::class, qualifier, parameters)
}
