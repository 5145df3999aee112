package app.vendors.search

import vendor.usecase2.VendorMetadataRepository

/**
 * Resolves the VendorMetadataRepository instance from the given scope.
 */
private class DependencyResolverFirst(
    private val scope: zs0.a_2,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Returns the instance untyped, so the caller must cast it to VendorMetadataRepository.
        return scope.d(VendorMetadataRepository::class, qualifier, parameters)
    }
}
