package app.homescreen2

import app.navigation.deep.DeepNavigationController2
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up DeepNavigationController2 in the Koin scope on every call.
 */
internal class SecondDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> DeepNavigationController2 {
    override fun invoke(): DeepNavigationController2 = scope.get(DeepNavigationController2::class, qualifier, parameters)
}
