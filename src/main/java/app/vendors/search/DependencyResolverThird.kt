/*
 * Turns a Koin scope lookup for the consent source into a deferred call; each invoke repeats it
 * with the same stored qualifier and parameters.
 */
package app.vendors.search

import vendor.consent.VendorConsentSource

/**
 * Resolves the VendorConsentSource instance from the given scope.
 */
private class DependencyResolverThird(
    private val scope: org.koin.core.scope.Scope,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<Any?>(VendorConsentSource::class, qualifier, parameters)
    }
}
