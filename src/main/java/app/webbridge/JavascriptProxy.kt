/*
 * Exposes native actions to JavaScript running in a WebView, one `@JavascriptInterface` method per
 * action. Most methods pass their arguments straight to a nullable callback property that the
 * hosting screen assigns; a call made while that callback is null does nothing. The overrides at
 * the top reuse the inherited bodies from the four bridge interfaces. `showObneVio` and
 * `showSnackBar` instead post an `Event` to `sharedEvents`. The WebView calls these methods on its
 * own background thread, not the main thread.
 */
package app.webbridge

import android.content.Context
import android.webkit.JavascriptInterface
import chat.bot.BotStatusStore
import com.bravatec.android.lib.base.interfaces.Converter
import app.ui.toast.Event
import app.web.bridge.LoginBridge
import app.web.bridge.PusherBridge
import app.web.bridge.SocialLoginBridge
import app.web.bridge.TrackingBridge
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import events.SharedEvents

/**
 * `appContext` becomes `context` and `chatStatusManager` becomes `pusherController`, which the
 * inherited bridge bodies can use; `position` is read only to build `proxyName`.
 */
class JavascriptProxy(
    appContext: Context,
    position: Int,
    private val sharedEvents: SharedEvents,
    private val chatStatusManager: BotStatusStore
) : Converter,
    PusherBridge,
    SocialLoginBridge,
    LoginBridge,
    TrackingBridge {

    /**
     * The name differs per tab, so proxies for different tabs never share a name; for example,
     * position 2 gives "JavascriptProxy-WebViewFragment-tab2".
     */
    val proxyName: String = "JavascriptProxy-WebViewFragment-tab$position"

    /**
     * Stored once at construction; later reads return this same reference.
     */
    override val context: Context = appContext

    /**
     * A getter with no backing field, so each read returns the injected store.
     */
    override val pusherController: BotStatusStore
        get() = chatStatusManager

    /**
     * Every callback starts as null and stays null until the host assigns it. The bridge methods
     * use `?.invoke`, so calls that arrive earlier, or after the host clears the callback, are
     * dropped without error.
     */
    override var onTrackNative: ((value: String?, extra: String?) -> Unit)? = null
    override var onLoginRequested: ((value: String?) -> Unit)? = null
    override var onGuidReceived: ((value: String?) -> Unit)? = null
    override var onVerificaResult: ((value: String?) -> Unit)? = null
    override var onSignUpRequested: ((value: String?) -> Unit)? = null
    override var onGoogleResult: ((value: String?) -> Unit)? = null
    override var onFacebookLogin: (() -> Unit)? = null
    override var onFacebookResult: ((msg: String?) -> Unit)? = null
    override var onLoggedCheck: ((value: String?) -> Unit)? = null
    /**
     * Receives the three arguments of `appJavascript` in order, so its `action` gets JavaScript's
     * `data` and `properties` gets `targetLayer`.
     */
    var onJavascript: ((action: String?, properties: String?, json: String?) -> Unit)? = null
    var onLinking: ((name: String?, parameters: String?, customId: String?) -> Unit)? = null
    var onCreatePush: ((type: String?, hour: String?, text: String?) -> Unit)? = null
    var onUpload: ((method: String?, url: String?, file: String?) -> Unit)? = null
    var onGallery: ((path: String?, maxPictures: String?) -> Unit)? = null
    var onStats: ((location: String?, name: String?) -> Unit)? = null
    var onForceImportContacts: ((textUrl: String?, shortTextUrl: String?) -> Unit)? = null
    var onShowElnoRia: ((type: Int, status: Boolean) -> Unit)? = null
    var onGetJSVariable: ((variable: String?, targetLayer: String?) -> Unit)? = null
    override var onTrigger: ((event: String?, eventData: String?, transient: Boolean) -> Unit)? = null
    override var onInit: ((bearerToken: String?, project: String?, locale: Int, clientID: String?) -> Unit)? = null
    var onShare: ((properties: String?, targetLayer: String?) -> Unit)? = null
    var onShareInstagram: ((picture: String?, shareText: String) -> Unit)? = null
    var onDownloadImage: ((url: String?, text: String) -> Unit)? = null
    var onShowToast: ((text: String?, type: String?) -> Unit)? = null
    var onUpdateChecklist: ((type: String, status: Boolean) -> Unit)? = null
    var onVendorBooked: ((id: String, status: Boolean) -> Unit)? = null
    var onImportContacts: ((outdated: String?) -> Unit)? = null
    var onOpenSettings: (() -> Unit)? = null
    var onGeolocate: (() -> Unit)? = null
    var onScrollTop: (() -> Unit)? = null
    override var onHidden: (() -> Unit)? = null
    override var onDeactivated: (() -> Unit)? = null
    override var onMinimize: ((position: Int, event: Boolean) -> Unit)? = null
    var onPageClosed: (() -> Unit)? = null
    var onVisitedWedding: ((value: String?) -> Unit)? = null
    var onCreateDiscussion: ((value: String?) -> Unit)? = null
    var onOpenConsent: ((value: String?) -> Unit)? = null
    var onPostSignup: ((value: String) -> Unit)? = null
    var onHappyMoment: ((type: String, value: String?, extra: String?) -> Unit)? = null
    var onShareContentWithOrigin: ((textToShare: String, value: String?, extra: String?) -> Unit)? = null
    var onNavBarAction: ((dataEncoded: String) -> Unit)? = null
    var onBackNavigation: ((goBack: Boolean) -> Unit)? = null
    var onShowBars: ((value: String?, extra: String?) -> Unit)? = null
    override var onRunJavascript: ((event: String?, data: String?) -> Unit)? = null
    override var onOpenConcierge: ((event: String?, data: String?) -> Unit)? = null
    override var onGoogleLogin: (() -> Unit)? = null
    /**
     * Both integers arrive unchanged from `appMessagePusher`, and the string may be null.
     */
    override var onMessage: (
        (event: String?, type: Int, resourceKey: Int) -> Unit
    )? = null
    override var onClose: ((event: Int, error: Boolean) -> Unit)? = null
    override var onHideAndClose: ((event: Int) -> Unit)? = null

    @JavascriptInterface
    override fun openLogin(event: String?) = super.openLogin(event)

    @JavascriptInterface
    override fun openSignUp(event: String?) = super.openSignUp(event)

    @JavascriptInterface
    override fun isLogged(event: String?) = super.isLogged(event)

    @JavascriptInterface
    override fun trackNative(target: String?, targetLayer: String?) = super.trackNative(target, targetLayer)

    /**
     * This method has two overloads, with and without `value`. JavaScript reaches the one that
     * matches its argument count.
     */
    @JavascriptInterface
    override fun facebookLoginWithCallback(value: String) =
        super.facebookLoginWithCallback(value)

    @JavascriptInterface
    override fun facebookLoginWithCallback() = super.facebookLoginWithCallback()

    @JavascriptInterface
    override fun onGUIDReceived(value: String?) = super.onGUIDReceived(value)

    @JavascriptInterface
    override fun googleLoginWithCallback(value: String) = super.googleLoginWithCallback(value)

    @JavascriptInterface
    override fun googleLoginWithCallback() = super.googleLoginWithCallback()

    @JavascriptInterface
    override fun onVerificaComSessionResult(value: String?) = super.onVerificaComSessionResult(value)

    @JavascriptInterface
    override fun googleLogin() = super.googleLogin()

    @JavascriptInterface
    override fun appTriggerPusher(event: String?, eventData: String?, transient: Boolean) =
        super.appTriggerPusher(event, eventData, transient)

    @JavascriptInterface
    override fun appInitPusher(bearerToken: String?, project: String?, locale: Int, clientID: String?) =
        super.appInitPusher(bearerToken, project, locale, clientID)

    @JavascriptInterface
    override fun appDeactivatePusher() = super.appDeactivatePusher()

    @JavascriptInterface
    override fun appHidePusher() = super.appHidePusher()

    /**
     * A one-argument form of this method follows, so JavaScript may omit `event`; that form runs
     * its own inherited body.
     */
    @JavascriptInterface
    override fun appMinimizePusher(position: Int, event: Boolean) =
        super.appMinimizePusher(position, event)

    @JavascriptInterface
    override fun appMessagePusher(event: String?, type: Int, resourceKey: Int) =
        super.appMessagePusher(event, type, resourceKey)

    @JavascriptInterface
    override fun appMinimizePusher(position: Int) = super.appMinimizePusher(position)

    @JavascriptInterface
    override fun appRunJavascriptPusher(event: String?, data: String?) =
        super.appRunJavascriptPusher(event, data)

    @JavascriptInterface
    override fun appHideAndClosePusher(position: Int) = super.appHideAndClosePusher(position)

    @JavascriptInterface
    override fun appOpenPusher() = super.appOpenPusher()

    @JavascriptInterface
    override fun appClosePusher(position: Int, event: Boolean) = super.appClosePusher(position, event)

    @JavascriptInterface
    override fun appFacebookLogin() = super.appFacebookLogin()

    @JavascriptInterface
    override fun openConcierge(event: String?, data: String?) = super.openConcierge(event, data)

    /**
     * Nullable parameters let JavaScript pass `null` or `undefined` without a Kotlin null-check
     * failure.
     */
    @JavascriptInterface
    fun appLinking(name: String?, parameters: String?, customId: String?) {
        onLinking?.invoke(name, parameters, customId)
    }

    @JavascriptInterface
    fun appGallery(path: String?, maxPictures: String?) { onGallery?.invoke(path, maxPictures) }

    /**
     * The parameter names here do not match the callback's parameter names; only the position of
     * each argument carries over.
     */
    @JavascriptInterface
    fun appJavascript(data: String?, targetLayer: String?, json: String?) {
        onJavascript?.invoke(data, targetLayer, json)
    }

    @JvmOverloads
    @JavascriptInterface
    fun appForceImportContacts(textUrl: String?, shortTextUrl: String? = null) {
        onForceImportContacts?.invoke(textUrl, shortTextUrl)
    }

    @JavascriptInterface
    fun appStats(location: String?, name: String?) { onStats?.invoke(location, name) }

    @JavascriptInterface
    fun appShowElnoRia(type: Int, status: Boolean) { onShowElnoRia?.invoke(type, status) }

    /**
     * With no argument, `onImportContacts` receives null, the same value an explicit JavaScript
     * `null` would give.
     */
    @JvmOverloads
    @JavascriptInterface
    fun appImportContacts(outdated: String? = null) { onImportContacts?.invoke(outdated) }

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() { onOpenSettings?.invoke() }

    @JavascriptInterface
    fun appWebViewGoToTop() { onScrollTop?.invoke() }

    /**
     * Both arguments are forwarded unparsed; the callback must handle the raw strings itself.
     */
    @JavascriptInterface
    fun appShare(properties: String?, targetLayer: String?) { onShare?.invoke(properties, targetLayer) }

    @JavascriptInterface
    fun getJSVariable(variable: String?, targetLayer: String?) {
        onGetJSVariable?.invoke(variable, targetLayer)
    }

    @JavascriptInterface
    fun uploader(method: String?, url: String?, file: String?) { onUpload?.invoke(method, url, file) }

    @JavascriptInterface
    fun createPushNotification(type: String?, hour: String?, text: String?) {
        onCreatePush?.invoke(type, hour, text)
    }

    /**
     * `type` is non-nullable, so Kotlin's parameter check throws if JavaScript passes null. When
     * present, it reaches the callback as `shareText`.
     */
    @JavascriptInterface
    fun shareInstagram(picture: String?, type: String) {
        onShareInstagram?.invoke(picture, type)
    }

    /**
     * As in `shareInstagram`, `type` must be non-null and is forwarded in the `text` slot.
     */
    @JavascriptInterface
    fun downloadImage(url: String?, type: String) { onDownloadImage?.invoke(url, type) }

    /**
     * A default applies only when the argument is omitted, so `showToast("Hi")` forwards ("Hi",
     * null).
     */
    @JvmOverloads
    @JavascriptInterface
    fun showToast(text: String?, type: String? = null) { onShowToast?.invoke(text, type) }

    /**
     * Posts instead of invoking a callback. The three strings are wrapped as a `Triple` inside an
     * `Event`, so observers of `showObneVioEvent` get all three values in one post.
     */
    @JavascriptInterface
    fun showObneVio(event: String?, data: String?, extra: String?) =
        sharedEvents.showObneVioEvent.postValue(Event(Triple(event, data, extra)))

    /**
     * `id` and `vendorId` below are non-nullable, so they must be real strings on the JavaScript
     * side.
     */
    @JavascriptInterface
    fun updateChecklist(id: String, status: Boolean) { onUpdateChecklist?.invoke(id, status) }

    @JavascriptInterface
    fun vendorBooked(vendorId: String, status: Boolean) { onVendorBooked?.invoke(vendorId, status) }

    /**
     * The calls below take no payload or a single value. Each one only fires its callback, so they
     * do nothing until the host assigns one.
     */
    @JavascriptInterface
    fun geolocate() { onGeolocate?.invoke() }

    @JavascriptInterface
    fun pageClosed() { onPageClosed?.invoke() }

    /**
     * Forwards to `onVisitedWedding`; the method name and the callback name differ.
     */
    @JavascriptInterface
    fun visitedNordeBex(value: String?) { onVisitedWedding?.invoke(value) }

    @JavascriptInterface
    fun createDiscussion(value: String?) { onCreateDiscussion?.invoke(value) }

    @JavascriptInterface
    fun openConsent(value: String?) { onOpenConsent?.invoke(value) }

    @JavascriptInterface
    fun showPostSignupLayer(name: String) { onPostSignup?.invoke(name) }

    /**
     * `type` is required. Omitted trailing arguments become null, so `happyMoment("x")` forwards
     * ("x", null, null).
     */
    @JvmOverloads
    @JavascriptInterface
    fun happyMoment(type: String, value: String? = null, extra: String? = null) {
        onHappyMoment?.invoke(type, value, extra)
    }

    /**
     * Only `extra` has a default. JavaScript must therefore pass at least `textToShare` and
     * `value`, and `value` may be null.
     */
    @JvmOverloads
    @JavascriptInterface
    fun shareContent(textToShare: String, value: String?, extra: String? = null) {
        onShareContentWithOrigin?.invoke(textToShare, value, extra)
    }

    @JavascriptInterface
    fun navBarActionItem(dataEncoded: String) { onNavBarAction?.invoke(dataEncoded) }

    /**
     * The Boolean is passed through unchanged; this bridge does not decide whether navigation
     * happens.
     */
    @JavascriptInterface
    fun backNavigation(goBack: Boolean) {
        onBackNavigation?.invoke(goBack)
    }

    /**
     * With the defaults, `showSnackBar("Saved", null)` builds a config with type "default" and an
     * empty origin.
     */
    @JvmOverloads
    @JavascriptInterface
    fun showSnackBar(title: String, value: String?, type: String = "default", origin: String = "") {
        val config = SnackBarConfig(title, value, type, origin)
        // The config is turned into a raw string before posting, so observers receive that string
        // and not a `SnackBarConfig`.
        val snackBarJson = config.convertToJsonRaw
        // Each call posts a fresh `Event`, so two identical snackbars still produce two posts.
        sharedEvents.showSnackBarEvent.postValue(Event(snackBarJson))
    }

    /**
     * `showBars("x")` forwards ("x", "both"). An explicit JavaScript null for `extra` stays null,
     * because the default is used only when the argument is omitted.
     */
    @JvmOverloads
    @JavascriptInterface
    fun showBars(value: String?, extra: String? = "both") { onShowBars?.invoke(value, extra) }

}
