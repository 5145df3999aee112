/*
 * Returns FeatureFlags from the kept Koin scope whenever invoked, applying the qualifier and
 * parameters supplied at creation, which may be null.
 */
package app.homescreen

import app.flags.FeatureFlags
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolveReviewsService(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags = scope.get(FeatureFlags::class, qualifier, parameters)
}
