package app.homescreen2

import app.tracking.ResolveTrackingRepository
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up ResolveTrackingRepository in the Koin scope on every call.
 */
internal class SixthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> ResolveTrackingRepository {
    override fun invoke(): ResolveTrackingRepository = scope.get(ResolveTrackingRepository::class, qualifier, parameters)
}
