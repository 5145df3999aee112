/*
 * Serves the log-in web view with the bridge slots of the chat proxy, the SocialLoginBridge slots
 * and handlers of its own. Page script reaches native code through showPostSignupLayer, which
 * passes a name on to postSignupCallback. The other slots are only stored here for a host to set.
 * clearCallbacks resets them all, so a host rebinding the proxy calls it first and then assigns
 * fresh handlers.
 */
package app.webbridge

import android.content.Context
import android.webkit.JavascriptInterface
import app.web.bridge.LoginBridge
import app.web.bridge.PusherBridge
import app.web.bridge.SocialLoginBridge
import app.web.bridge.TrackingBridge
import chat.bot.BotStatusStore

class LoginJavascriptProxy(
    private val appContext: Context,
    private val chatStatusManager: BotStatusStore
): SocialLoginBridge,
    LoginBridge,
    TrackingBridge,
    PusherBridge {

    val tag: String = "JavascriptProxy-LoginWV"
    override val context: Context get() = appContext
    override val pusherController: BotStatusStore get() = chatStatusManager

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

    /**
     * These four come from SocialLoginBridge: the two login slots take no data, while the result
     * slots carry a nullable String.
     */
    override var onFacebookLogin: (() -> Unit)? = null
    override var onGoogleLogin: (() -> Unit)? = null
    override var onFacebookResult: ((String?) -> Unit)? = null
    override var onGoogleResult: ((String?) -> Unit)? = null

    /**
     * No interface declares these, so only code holding a LoginJavascriptProxy can set them. The
     * result handlers take a non-null String, unlike the interface slots.
     */
    var onDismiss: (() -> Unit)? = null
    var onLoginCompleted: (() -> Unit)? = null
    var onLoginResult: ((String) -> Unit)? = null
    var onSignUpCompleted: (() -> Unit)? = null
    var onSignUpResult: ((String) -> Unit)? = null

    /**
     * The annotation lets page script call this method once the object is added to a WebView with
     * addJavascriptInterface. WebView runs such calls on a thread other than the UI thread, so
     * postSignupCallback runs there too.
     */
    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        // With no callback set, for example after clearCallbacks, the safe call skips the invoke
        // and the page's call has no effect.
        postSignupCallback?.invoke(name)
    }

    var postSignupCallback: ((String) -> Unit)? = null

    /**
     * What the log-in web view asks for when the page's social-login and session calls arrive
     * (see app.login2.LoginBridge): the user is logged, Facebook and Google log-in, each with or
     * without the page's callback data.
     */
    var readyCallback: (() -> Unit)? = null
    var errorCallback: (() -> Unit)? = null
    var bannerCallback: ((String?) -> Unit)? = null
    var focusCallback: (() -> Unit)? = null
    var backCallback: ((String?) -> Unit)? = null

    /** Drops every handler, so a new binding keeps none of an earlier one. */
    fun clearCallbacks() {
        // Nulls each slot by name, so a handler added to this class must also be listed here or it
        // keeps its value across a reset.
        onInit = null; onDeactivated = null; onOpenConcierge = null; onLoggedCheck = null
        onMessage = null; onHidden = null; onHideAndClose = null; onMinimize = null; onClose = null
        onRunJavascript = null; onTrigger = null; onTrackNative = null; onLoginRequested = null
        onSignUpRequested = null; onVerificaResult = null; onGuidReceived = null
        onFacebookLogin = null; onGoogleLogin = null; onFacebookResult = null; onGoogleResult = null
        onDismiss = null; onLoginCompleted = null; onLoginResult = null; onSignUpCompleted = null
        onSignUpResult = null; postSignupCallback = null
        readyCallback = null; errorCallback = null; bannerCallback = null; focusCallback = null
        backCallback = null
    }
}
