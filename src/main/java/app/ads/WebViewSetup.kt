/*
 * Makes the given WebView accept third-party cookies, then registers it with the ads SDK.
 */
package app.ads

import adsdk.AdsSdk
import android.webkit.CookieManager
import android.webkit.WebView

fun WebView.enableThirdPartyCookies() {
    val cm = CookieManager.getInstance()
    cm.setAcceptThirdPartyCookies(this, true)
    AdsSdk.registerWebView(this)
}
