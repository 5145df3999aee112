package app.homescreen2

import homescreen.cards.HomeScreenCardAdapter
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up HomeScreenCardAdapter in the Koin scope on every call.
 */
internal class ThirdDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> HomeScreenCardAdapter {
    override fun invoke(): HomeScreenCardAdapter = scope.get(HomeScreenCardAdapter::class, qualifier, parameters)
}
