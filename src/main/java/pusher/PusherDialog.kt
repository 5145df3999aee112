package pusher

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/**
 * The chat window over the main screen: a dialog showing the chat page. The chat button
 * ([PusherPresenter]) opens and closes it and runs the page's chat scripts in it.
 */
open class PusherDialog(context: Context, chatUrl: String) :
    Dialog(context, android.R.style.Theme_Material_Light_NoActionBar) {

    private val webView = NestedScrollWebView(context)

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        setContentView(webView)
        webView.loadUrl(chatUrl)
    }

    /** Runs [script] in the chat page. */
    fun runScript(script: String) {
        webView.callJavaScript(script)
    }
}
