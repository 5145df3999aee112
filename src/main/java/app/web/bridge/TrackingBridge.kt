/*
 * Forwards trackNative calls from page JavaScript, with the event and info strings unchanged, to
 * the optional onTrackNative callback; when no callback is set, the call does nothing.
 */
package app.web.bridge

import android.webkit.JavascriptInterface

interface TrackingBridge {

    val onTrackNative: ((event: String?, extraParams: String?) -> Unit)?

    @JavascriptInterface
    fun trackNative(event: String?, info: String?) = TrackingBridgeDispatch.trackNative(this, event, info)

    object TrackingBridgeDispatch {

        @JavascriptInterface
        fun trackNative(bridge: TrackingBridge, event: String?, info: String?) {
            bridge.onTrackNative?.invoke(event, info)
        }
    }
}
