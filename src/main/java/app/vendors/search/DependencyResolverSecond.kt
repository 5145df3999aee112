/*
 * Holds a Koin scope lookup for the provider search source in a no-argument function, so the
 * lookup happens only when invoked, returned as Any?.
 */
package app.vendors.search

import providersearch.ProviderSearchSource

/**
 * Resolves the ProviderSearchSource instance from the given scope.
 */
private class DependencyResolverSecond(
    private val scope: org.koin.core.scope.Scope,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<Any?>(ProviderSearchSource::class, qualifier, parameters)
    }
}
