/*
 * Lazy supplier that looks up SharedEvents in the Koin container reached through the given
 * component, passing along the optional qualifier and parameter factory.
 */
package accessibility

import android.content.ComponentCallbacks
import events.SharedEvents
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class AttachmentServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<SharedEvents> {

    override fun invoke(): SharedEvents {
        // The lookup runs again on every invoke; this class keeps no reference to the result.
        return componentCallbacks.getKoin().get(SharedEvents::class, qualifier, parameters)
    }

}
