/*
 * Looks up FeatureFlags from Koin on every invocation, forwarding the stored qualifier and
 * parameters.
 */
package checklist.taskdetail2

import android.content.ComponentCallbacks
import app.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeatureFlagsResolver(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
    Function0<Any?> {
    /**
     * Returns Any?, so callers cast. Koin throws when no matching definition is registered.
     */
    override fun invoke(): Any? = callbacks.getKoin().get(FeatureFlags::class, qualifier, parameters)
}
