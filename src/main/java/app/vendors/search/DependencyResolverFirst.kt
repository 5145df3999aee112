/*
 * Delays a Koin scope lookup for the metadata repository until this function object is invoked;
 * every call repeats the lookup with the stored qualifier and parameters.
 */
package app.vendors.search

import vendor.usecase2.VendorMetadataRepository

/**
 * Resolves the VendorMetadataRepository instance from the given scope.
 */
private class DependencyResolverFirst(
    private val scope: org.koin.core.scope.Scope,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<Any?>(VendorMetadataRepository::class, qualifier, parameters)
    }
}
