package webview

import android.content.DialogInterface

/**
 * Drives a dialog's web view: gets its page events and handles the dialog's keys (back steps
 * back in the page history).
 */
interface WebClientFactory : WebViewEventListener {
    fun getKeyListener(): DialogInterface.OnKeyListener
}
