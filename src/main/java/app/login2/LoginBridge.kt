/*
 * Wires a LoginJavascriptProxy's hooks to handlers: bind() runs as an extension on the proxy, so
 * each hook logs its name under tag and then calls one of the proxy's own callback properties.
 * Tracking and post-signup payloads are Base64-decoded and passed as text to this bridge's
 * onTrackNative and onShowPostSignupLayer instead. The implementer owns userHasLoggedInformed, so
 * the once-only session report holds across repeated binding.
 */
package app.login2

import android.util.Base64
import app.webbridge.LoginJavascriptProxy
import logging.Logger

/** Connects the login callbacks of the JavaScript proxy to this bridge. */
interface LoginBridge {
    /**
     * Set to true after the first "true" session result and never reset here.
     */
    var userHasLoggedInformed: Boolean
    val onTrackNative: ((String) -> Unit)?
    val onShowPostSignupLayer: ((String) -> Unit)?

    fun LoginJavascriptProxy.bind() {
        onGoogleLogin = {
            Logger.tag(tag)
                .log("googleLogin")
            focusCallback?.invoke()
        }
        onGoogleResult = { value ->
            Logger.tag(tag)
                .log("googleLoginWithCallback")
            backCallback?.invoke(value)
        }
        onFacebookLogin = {
            Logger.tag(tag)
                .log("appFacebookLogin")
            errorCallback?.invoke()
        }
        onFacebookResult = { value ->
            Logger.tag(tag)
                .log("facebookLoginWithCallback")
            bannerCallback?.invoke(value)
        }
        onVerificaResult = { value ->
            Logger.tag(tag)
                .log("onVerificaComSessionResult")

            // Only the first successful session result is reported
            if (value.orEmpty().isNotEmpty() &&
                value == "true" && !this@LoginBridge.userHasLoggedInformed
            ) {
                // The flag is set before readyCallback runs, so a later "true" result is ignored,
                // even one raised from inside that callback.
                this@LoginBridge.userHasLoggedInformed = true
                readyCallback?.invoke()
            }
        }
        onTrackNative = { _, base64message ->
            Logger.tag(tag)
                .log("trackNative")
            if (base64message != null) {
                // A null payload is dropped. The decoded bytes are read as UTF-8, the Kotlin
                // default, and malformed Base64 makes decode throw IllegalArgumentException.
                val message = String(Base64.decode(base64message, Base64.DEFAULT))
                this@LoginBridge.onTrackNative?.invoke(message)
            }
        }
        postSignupCallback = { base64message ->
            Logger.tag(tag)
                .log("showPostSignupLayer")
            val bytes = Base64.decode(base64message, Base64.DEFAULT)
            this@LoginBridge.onShowPostSignupLayer?.invoke(String(bytes))
        }
    }
}
