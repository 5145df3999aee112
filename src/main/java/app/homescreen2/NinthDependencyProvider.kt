package app.homescreen2

import app.flags.FeatureFlags
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up FeatureFlags in the Koin scope on each call.
 */
internal class NinthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags = scope.get(FeatureFlags::class, qualifier, parameters)
}
