/*
 * Routes social login requests from page JavaScript to four nullable callbacks through
 * SocialLoginBridgeDispatch. The plain login calls invoke onGoogleLogin or onFacebookLogin with no
 * data. The WithCallback variants invoke the result callbacks: with null when no argument is
 * given, or with extra parameters decoded from Base64 into a UTF-8 string.
 */
package app.web.bridge

import android.util.Base64
import android.webkit.JavascriptInterface

interface SocialLoginBridge {

    val onGoogleLogin: (() -> Unit)?
    val onGoogleResult: ((data: String?) -> Unit)?
    val onFacebookResult: ((data: String?) -> Unit)?
    val onFacebookLogin: (() -> Unit)?

    @JavascriptInterface
    fun facebookLoginWithCallback() = SocialLoginBridgeDispatch.facebookLoginWithCallback(this)

    @JavascriptInterface
    fun facebookLoginWithCallback(base64ExtraParams: String) = SocialLoginBridgeDispatch.facebookLoginWithCallback(this, base64ExtraParams)

    @JavascriptInterface
    fun googleLogin() = SocialLoginBridgeDispatch.googleLogin(this)

    @JavascriptInterface
    fun googleLoginWithCallback() = SocialLoginBridgeDispatch.googleLoginWithCallback(this)

    @JavascriptInterface
    fun googleLoginWithCallback(base64ExtraParams: String) = SocialLoginBridgeDispatch.googleLoginWithCallback(this, base64ExtraParams)

    @JavascriptInterface
    fun appFacebookLogin() = SocialLoginBridgeDispatch.appFacebookLogin(this)

    object SocialLoginBridgeDispatch {

        @JavascriptInterface
        fun googleLogin(bridge: SocialLoginBridge) {
            bridge.onGoogleLogin?.invoke()
        }

        @JavascriptInterface
        fun googleLoginWithCallback(bridge: SocialLoginBridge) {
            // Null tells the result callback that no extra parameters were sent.
            bridge.onGoogleResult?.invoke(null)
        }

        @JavascriptInterface
        fun facebookLoginWithCallback(bridge: SocialLoginBridge, base64ExtraParams: String) {

            // Decodes with Base64.DEFAULT; for example "e30=" becomes "{}". Malformed input makes
            // decode throw IllegalArgumentException, so onFacebookResult is not called.
            val extraParams = String(
                Base64.decode(base64ExtraParams, Base64.DEFAULT),
                charset = Charsets.UTF_8
            )
            bridge.onFacebookResult?.invoke(extraParams)
        }

        @JavascriptInterface
        fun googleLoginWithCallback(bridge: SocialLoginBridge, base64ExtraParams: String) {

            // Same decoding as the Facebook variant; a decode failure means onGoogleResult is
            // never reached.
            val extraParams = String(
                Base64.decode(base64ExtraParams, Base64.DEFAULT),
                charset = Charsets.UTF_8
            )
            bridge.onGoogleResult?.invoke(extraParams)
        }

        @JavascriptInterface
        fun appFacebookLogin(bridge: SocialLoginBridge) {
            bridge.onFacebookLogin?.invoke()
        }

        @JavascriptInterface
        fun facebookLoginWithCallback(bridge: SocialLoginBridge) {
            // No-argument form; passes null so the result callback can tell it apart from a call
            // with parameters.
            bridge.onFacebookResult?.invoke(null)
        }
    }
}
