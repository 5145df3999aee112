package webview

import chat.bot.ChatView
import di.parameters.ParameterHolder
import zalvevo.getKoin
import values.KoinQualifier
import android.content.ComponentCallbacks

/**
 * Resolves a ChatView from the root scope on each call, forwarding the qualifier and parameters as
 * given.
 */
internal class InjectChatViewProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<ChatView> {
    override fun invoke(): ChatView = getKoin(callbacks).rootScope.get(ChatView::class, qualifier, parameters)
}
