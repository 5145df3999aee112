package app.vendors.search

import providersearch.ProviderSearchSource

/**
 * Resolves the ProviderSearchSource instance from the given scope.
 */
private class DependencyResolverSecond(
    private val scope: zs0.a_2,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Returns the instance untyped, so the caller must cast it to ProviderSearchSource.
        return scope.d(ProviderSearchSource::class, qualifier, parameters)
    }
}
