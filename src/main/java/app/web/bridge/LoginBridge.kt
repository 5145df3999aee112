/*
 * Exposes login hooks that WebView JavaScript can call. Each @JavascriptInterface method forwards
 * its string argument unchanged to the matching nullable callback property through
 * LoginBridgeDispatch. An unset callback makes the call a no-op, and the data string itself may be
 * null.
 */
package app.web.bridge

import android.webkit.JavascriptInterface

interface LoginBridge {

    /**
     * Implementers supply these callbacks; the bridge methods only read them.
     */
    val onLoggedCheck: ((userControllerVersion: String?) -> Unit)?

    val onGuidReceived: ((userData: String?) -> Unit)?

    val onVerificaResult: ((resultMessage: String?) -> Unit)?

    val onLoginRequested: ((data: String?) -> Unit)?

    val onSignUpRequested: ((data: String?) -> Unit)?


    @JavascriptInterface
    fun isLogged(data: String?) = LoginBridgeDispatch.isLogged(this, data)

    @JavascriptInterface
    fun onGUIDReceived(data: String?) = LoginBridgeDispatch.onGUIDReceived(this, data)

    @JavascriptInterface
    fun onVerificaComSessionResult(data: String?) = LoginBridgeDispatch.onVerificaComSessionResult(this, data)

    @JavascriptInterface
    fun openLogin(data: String?) = LoginBridgeDispatch.openLogin(this, data)

    @JavascriptInterface
    fun openSignUp(data: String?) = LoginBridgeDispatch.openSignUp(this, data)

    /**
     * Holds the dispatch bodies as functions that take the bridge explicitly, so the interface's
     * default methods stay one-line delegations.
     */
    object LoginBridgeDispatch {

        @JavascriptInterface
        fun isLogged(bridge: LoginBridge, data: String?) {
            bridge.onLoggedCheck?.invoke(data)
        }

        @JavascriptInterface
        fun onGUIDReceived(bridge: LoginBridge, data: String?) {
            bridge.onGuidReceived?.invoke(data)
        }

        @JavascriptInterface
        fun onVerificaComSessionResult(bridge: LoginBridge, data: String?) {
            // The JavaScript name onVerificaComSessionResult maps to the onVerificaResult
            // property.
            bridge.onVerificaResult?.invoke(data)
        }

        @JavascriptInterface
        fun openLogin(bridge: LoginBridge, data: String?) {
            bridge.onLoginRequested?.invoke(data)
        }

        @JavascriptInterface
        fun openSignUp(bridge: LoginBridge, data: String?) {
            bridge.onSignUpRequested?.invoke(data)
        }
    }
}
