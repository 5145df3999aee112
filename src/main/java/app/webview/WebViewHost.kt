/*
 * Provides the default handling a WebView host gives to bridge calls. It decodes Base64 toast
 * text, posts a toast event only for one message type while the banner flag is on, and posts a
 * page-closed event. An implementer supplies only the event holder, the log tag and the flag.
 */
package app.webview

import android.util.Base64
import app.ui.toast.Event
import app.ui.toast.ToastConfig
import app.ui.toast.ToastType
import events.SharedEvents
import logging.Logger
import resources.ColorRes
import resources.DefaultResources

/**
 * Contract between a [androidx.fragment.app.Fragment] hosting a [WebView] and the
 * javascript runtime living inside that [WebView].
 */
interface WebViewHost {

    val viewModel: SharedEvents
    val logTag: String
    val isBannerEnabled: Boolean

    fun onShowToast(messageEncoded: String, type: String?) {
        // Base64.DEFAULT accepts the standard alphabet with or without line breaks. Malformed
        // input makes decode throw IllegalArgumentException, so nothing is posted or logged.
        val message = Base64.decode(messageEncoded, Base64.DEFAULT).toString(Charsets.UTF_8)

        if (isBannerEnabled && type == "inboxMessagesVendorsSent") {
            viewModel.toastEvent.postValue(
                Event(
                    ToastConfig(
                        ToastType.CUSTOM,
                        ColorRes.toastBackground,
                        ColorRes.toastContent,
                        DefaultResources.toastIcon,
                        message,
                        isGravityTop = true
                    )
                )
            )
        }

        Logger.tag(logTag).log(
            "showToast(message = $message, type = $type)"
        )
    }

    fun onPageClosed() {
        viewModel.pageClosedEvent.postValue(Event(true))
        Logger.tag(logTag).log("pageClosed")
    }
}
