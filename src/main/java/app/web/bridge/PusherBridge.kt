/*
 * Lets page JavaScript report the state of a pusher component. Each @JavascriptInterface method
 * delegates to PusherBridgeDispatch, which stores a can-be-shown flag through pusherController and
 * then invokes the matching nullable callback. Init, message, trigger, open, both minimize forms
 * and run-javascript store true; hide, deactivate, close and hide-and-close store false;
 * openConcierge stores nothing. The store write comes before the callback, so the flag is already
 * updated when the callback runs, and it changes even when no callback is set.
 */
package app.web.bridge

import android.content.Context
import android.webkit.JavascriptInterface
import chat.bot.BotStatusStore
import logging.Logger

interface PusherBridge {

    /**
     * Target of every saveCanBeShown call, which is always paired with context; openConcierge is
     * the only dispatch method that skips it.
     */
    val pusherController: BotStatusStore

    val context: Context

    /**
     * Receives appInitPusher's three strings and its integer in the same order, unchanged.
     */
    val onInit: Function4<String?, String?, Int, String?, Unit>?

    val onMessage: Function3<String?, Int, Int, Unit>?

    val onTrigger: Function3<String?, String?, Boolean, Unit>?

    val onOpenConcierge: Function2<String?, String?, Unit>?

    val onMinimize: Function2<Int, Boolean, Unit>?

    val onClose: Function2<Int, Boolean, Unit>?

    val onHidden: Function0<Unit>?

    val onDeactivated: Function0<Unit>?

    val onHideAndClose: Function1<Int, Unit>?

    val onRunJavascript: Function2<String?, String?, Unit>?

    @JavascriptInterface
    fun appInitPusher(s1: String?, s2: String?, ms: Int, s3: String?) = PusherBridgeDispatch.appInitPusher(this, s1, s2, ms, s3)

    @JavascriptInterface
    fun appMessagePusher(message: String?, i1: Int, i2: Int) = PusherBridgeDispatch.appMessagePusher(this, message, i1, i2)

    @JavascriptInterface
    fun appTriggerPusher(trigger: String?, payload: String?, isGaabat: Boolean) = PusherBridgeDispatch.appTriggerPusher(this, trigger, payload, isGaabat)

    @JavascriptInterface
    fun openConcierge(security: String?, target: String?) = PusherBridgeDispatch.openConcierge(this, security, target)

    @JavascriptInterface
    fun appMinimizePusher(type: Int, status: Boolean) = PusherBridgeDispatch.appMinimizePusher(this, type, status)

    @JavascriptInterface
    fun appHideAndClosePusher(type: Int) = PusherBridgeDispatch.appHideAndClosePusher(this, type)

    @JavascriptInterface
    fun appHidePusher() = PusherBridgeDispatch.appHidePusher(this)

    /**
     * Overload without a status; dispatch passes true as the status to onMinimize.
     */
    @JavascriptInterface
    fun appMinimizePusher(type: Int) = PusherBridgeDispatch.appMinimizePusher(this, type)

    /**
     * No callback exists for opening; dispatch only stores true and writes a log line.
     */
    @JavascriptInterface
    fun appOpenPusher() = PusherBridgeDispatch.appOpenPusher(this)

    @JavascriptInterface
    fun appClosePusher(type: Int, status: Boolean) = PusherBridgeDispatch.appClosePusher(this, type, status)

    @JavascriptInterface
    fun appDeactivatePusher() = PusherBridgeDispatch.appDeactivatePusher(this)

    @JavascriptInterface
    fun appRunJavascriptPusher(url: String?, postMessage: String?) = PusherBridgeDispatch.appRunJavascriptPusher(this, url, postMessage)


    object PusherBridgeDispatch {

        // Ignores the bridge and always returns the same constant tag.
        fun getProxyName(bridge: PusherBridge): String {
            return "JavascriptProxy-JavascriptProxyPusher"
        }

        @JavascriptInterface
        fun appHidePusher(bridge: PusherBridge) {
            // Hidden means the component must not be shown, so false is stored before onHidden
            // runs.
            bridge.pusherController.saveCanBeShown(bridge.context, false)
            bridge.onHidden?.invoke()
        }

        @JavascriptInterface
        fun appDeactivatePusher(bridge: PusherBridge) {
            bridge.pusherController.saveCanBeShown(bridge.context, false)
            bridge.onDeactivated?.invoke()
        }

        @JavascriptInterface
        fun appMinimizePusher(bridge: PusherBridge, type: Int) {
            // Minimizing keeps the component showable, so true is stored; the callback receives
            // status true.
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            bridge.onMinimize?.invoke(type, true)
        }

        @JavascriptInterface
        fun appOpenPusher(bridge: PusherBridge) {
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            // Logs under the proxy tag in place of invoking a callback.
            bridge.run {
                Logger.tag(getProxyName(bridge)).log("appOpenPusher")
            }
        }

        @JavascriptInterface
        fun appClosePusher(bridge: PusherBridge, type: Int, status: Boolean) {
            // Unlike minimize, close stores false whatever status is passed; status only reaches
            // onClose.
            bridge.pusherController.saveCanBeShown(bridge.context, false)
            bridge.onClose?.invoke(type, status)
        }

        @JavascriptInterface
        fun appInitPusher(bridge: PusherBridge, s1: String?, s2: String?, ms: Int, s3: String?) {
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            bridge.onInit?.invoke(s1, s2, ms, s3)
        }

        @JavascriptInterface
        fun appMessagePusher(bridge: PusherBridge, message: String?, i1: Int, i2: Int) {
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            bridge.onMessage?.invoke(message, i1, i2)
        }

        @JavascriptInterface
        fun appTriggerPusher(
            bridge: PusherBridge,
            trigger: String?,
            payload: String?,
            isGaabat: Boolean
        ) {
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            bridge.onTrigger?.invoke(trigger, payload, isGaabat)
        }

        @JavascriptInterface
        fun openConcierge(bridge: PusherBridge, security: String?, target: String?) {
            // The only dispatch method that leaves the can-be-shown flag unchanged.
            bridge.run {
                onOpenConcierge?.invoke(security, target)
            }

        }

        @JavascriptInterface
        fun appHideAndClosePusher(bridge: PusherBridge, type: Int) {
            // Stores false like close, but forwards only the type, with no status.
            bridge.pusherController.saveCanBeShown(bridge.context, false)
            bridge.onHideAndClose?.invoke(type)
        }

        @JavascriptInterface
        fun appMinimizePusher(bridge: PusherBridge, type: Int, status: Boolean) {
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            bridge.onMinimize?.invoke(type, status)
        }

        @JavascriptInterface
        fun appRunJavascriptPusher(bridge: PusherBridge, url: String?, postMessage: String?) {
            // Running JavaScript counts as showable, so true is stored before url and postMessage
            // are forwarded unchanged.
            bridge.pusherController.saveCanBeShown(bridge.context, true)
            bridge.onRunJavascript?.invoke(url, postMessage)
        }
    }
}
