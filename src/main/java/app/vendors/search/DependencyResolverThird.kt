package app.vendors.search

import vendor.consent.VendorConsentSource

/**
 * Resolves the VendorConsentSource instance from the given scope.
 */
private class DependencyResolverThird(
    private val scope: zs0.a_2,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Returns the instance untyped, so the caller must cast it to VendorConsentSource.
        return scope.d(VendorConsentSource::class, qualifier, parameters)
    }
}
