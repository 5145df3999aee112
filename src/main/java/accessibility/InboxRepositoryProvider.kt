/*
 * Lazy supplier that resolves MessageListAdapter from the Koin container behind the given
 * component, forwarding the optional qualifier and parameter factory unchanged.
 */
package accessibility

import android.content.ComponentCallbacks
import app.planner.chat.MessageListAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class InboxRepositoryProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<MessageListAdapter> {

    override fun invoke(): MessageListAdapter {
        // Every invoke repeats the lookup, and whether the instance is shared depends on its Koin
        // declaration.
        return componentCallbacks.getKoin().get(MessageListAdapter::class, qualifier, parameters)
    }

}
