/*
 * Every invocation asks the stored Koin scope for the network manager again, passing the qualifier
 * and parameters fixed at construction and returning the result untyped.
 */
package app.vendors.search

import com.bravatec.android.lib.android.network.NetworkManager

/**
 * Resolves the NetworkManager instance from the given scope.
 */
private class DependencyResolverFourth(
    private val scope: org.koin.core.scope.Scope,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<Any?>(NetworkManager::class, qualifier, parameters)
    }
}
