/*
 * Fetches SharedEvents from the Koin scope on every call, with the stored qualifier and
 * parameters, so each invocation performs its own lookup.
 */
package app.homescreen2

import events.SharedEvents
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class FourthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> SharedEvents {
    override fun invoke(): SharedEvents = scope.get(SharedEvents::class, qualifier, parameters)
}
