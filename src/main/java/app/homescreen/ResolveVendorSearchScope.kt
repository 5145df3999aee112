/*
 * A function object that resolves SharedEvents from its Koin scope on each call, with the stored
 * and possibly null qualifier and parameters.
 */
package app.homescreen

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import events.SharedEvents

class ResolveVendorSearchScope(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SharedEvents {
    override fun invoke(): SharedEvents = scope.get(SharedEvents::class, qualifier, parameters)
}
