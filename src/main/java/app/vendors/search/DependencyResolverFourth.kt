package app.vendors.search

import com.bravatec.android.lib.android.network.NetworkManager

/**
 * Resolves the NetworkManager instance from the given scope.
 */
private class DependencyResolverFourth(
    private val scope: zs0.a_2,
    private val qualifier: xs0.a_2?,
    private val parameters: (() -> Any?)?
) : () -> Any? {
    override fun invoke(): Any? {
        // Returns the instance untyped, so the caller must cast it to NetworkManager.
        return scope.d(NetworkManager::class, qualifier, parameters)
    }
}
