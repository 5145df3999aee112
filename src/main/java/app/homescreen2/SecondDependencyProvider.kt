package app.homescreen2

import app.navigation.deep.DeepNavigationController2
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

/**
 * Looks up DeepNavigationController2 in the Koin scope on every call.
 */
internal class SecondDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> DeepNavigationController2 {
    override fun invoke(): DeepNavigationController2 = scope.get(DeepNavigationController2::class, qualifier, parameters)
}
