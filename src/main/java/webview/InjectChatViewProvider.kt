/*
 * Looks up a ChatView in Koin through the component callbacks whenever invoked, passing the
 * qualifier and the lazily built parameters straight through; a null qualifier selects the
 * unqualified definition.
 */
package webview

import chat.bot.ChatView
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier
import android.content.ComponentCallbacks

internal class InjectChatViewProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<ChatView> {
    override fun invoke(): ChatView = callbacks.getKoin().get(ChatView::class, qualifier, parameters)
}
