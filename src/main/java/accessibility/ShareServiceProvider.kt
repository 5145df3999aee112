package accessibility

import android.content.ComponentCallbacks
import app.flags.FeatureFlags
import zalvevo.getKoin
import kotlin.jvm.functions.Function0
import di.parameters.ParameterHolder
import values.KoinQualifier

/**
 * Resolves the feature flags from the Koin root scope whenever invoked; qualifier and parameters
 * may be null.
 */
class ShareServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<FeatureFlags> {

    override fun invoke(): FeatureFlags {
        return componentCallbacks.getKoin().rootScope.get(FeatureFlags::class, qualifier, parameters)
    }

}
