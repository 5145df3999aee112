/*
 * Lazy supplier that looks up FeatureFlags in the Koin container behind the given component,
 * passing along the optional qualifier and parameter factory.
 */
package accessibility

import android.content.ComponentCallbacks
import app.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class ShareServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<FeatureFlags> {

    override fun invoke(): FeatureFlags {
        // The lookup is repeated on each invoke, and nothing is stored between calls.
        return componentCallbacks.getKoin().get(FeatureFlags::class, qualifier, parameters)
    }

}
