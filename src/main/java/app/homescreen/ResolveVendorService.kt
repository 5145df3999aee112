package app.homescreen

import app.navigation.deep.DeepNavigationController2
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolveVendorService(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DeepNavigationController2 {
    /**
     * Resolves DeepNavigationController2 from the Koin scope each time it is called, using the
     * stored qualifier and parameters.
     */
    override fun invoke(): DeepNavigationController2 =
        scope.get(DeepNavigationController2::class, qualifier, parameters)
}
