package accessibility

import android.content.ComponentCallbacks
import events.SharedEvents
import zalvevo.getKoin
import kotlin.jvm.functions.Function0
import di.parameters.ParameterHolder
import values.KoinQualifier

/**
 * Resolves the shared events object from the Koin root scope whenever invoked; qualifier and
 * parameters may be null.
 */
class AttachmentServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<SharedEvents> {

    override fun invoke(): SharedEvents {
        return componentCallbacks.getKoin().rootScope.get(SharedEvents::class, qualifier, parameters)
    }

}
