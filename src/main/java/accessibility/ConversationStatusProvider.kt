/*
 * Lazy supplier that resolves AttachmentsAdapter from the Koin container behind the given
 * component, handing over the optional qualifier and parameter factory as given.
 */
package accessibility

import android.content.ComponentCallbacks
import app.planner.chat.AttachmentsAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class ConversationStatusProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<AttachmentsAdapter> {

    override fun invoke(): AttachmentsAdapter {
        // Each call performs a fresh lookup, and whether the same adapter comes back depends on
        // how it is declared in Koin.
        return componentCallbacks.getKoin().get(AttachmentsAdapter::class, qualifier, parameters)
    }

}
