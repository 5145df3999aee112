/*
 * Adapts an Android Context and a BotStatusStore to the PusherBridge, LoginBridge and
 * TrackingBridge contracts for the chat web view. The two constructor values are exposed through
 * the overridden context and pusherController getters. Every event slot is a nullable function
 * property that starts as null, so a host assigns the handlers it needs after construction.
 */
package app.webbridge

import android.content.Context
import app.web.bridge.LoginBridge
import app.web.bridge.PusherBridge
import app.web.bridge.TrackingBridge
import chat.bot.BotStatusStore

class ChatJavascriptProxy(
    private val appContext: Context,
    private val chatStatusManager: BotStatusStore
): PusherBridge,
    LoginBridge,
    TrackingBridge {

    /**
     * A fixed label string that no interface declares, since it carries no override.
     */
    val tag: String = "JavascriptProxy-Chat"
    override val context: Context get() = appContext
    override val pusherController: BotStatusStore get() = chatStatusManager

    /**
     * Each slot's parameter list is fixed by its interface, and one function is held per event, so
     * assigning a slot again replaces the earlier handler.
     */
    override var onInit: ((String?, String?, Int, String?) -> Unit)? = null
    override var onDeactivated: (() -> Unit)? = null
    override var onOpenConcierge: ((String?, String?) -> Unit)? = null
    override var onLoggedCheck: ((String?) -> Unit)? = null
    override var onMessage: ((String?, Int, Int) -> Unit)? = null
    override var onHidden: (() -> Unit)? = null
    override var onHideAndClose: ((Int) -> Unit)? = null
    override var onMinimize: ((Int, Boolean) -> Unit)? = null
    override var onClose: ((Int, Boolean) -> Unit)? = null
    override var onRunJavascript: ((String?, String?) -> Unit)? = null
    override var onTrigger: ((String?, String?, Boolean) -> Unit)? = null
    override var onTrackNative: ((String?, String?) -> Unit)? = null
    override var onLoginRequested: ((String?) -> Unit)? = null
    override var onSignUpRequested: ((String?) -> Unit)? = null
    override var onVerificaResult: ((String?) -> Unit)? = null
    override var onGuidReceived: ((String?) -> Unit)? = null
}
