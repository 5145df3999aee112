/*
 * Defines the closed set of actions a web view screen can be sent, as one sealed interface:
 * singleton objects for actions with no data, and data classes for actions that carry a URL, Uri,
 * script, flag or number. Because every subtype is declared here, a Kotlin `when` over
 * WebViewAction can be exhaustive without an else branch. Adding a subtype makes such exhaustive
 * `when` expressions fail to compile until the new case is handled. Data classes compare by value,
 * while objects compare by identity.
 */
package webview

import android.net.Uri
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Icon

sealed interface WebViewAction {

    object SignalBeforeAddNavBarIcon : WebViewAction
    object SignalRightBeforeAddNavBarIcon : WebViewAction
    /**
     * Equality covers icon, action and badge together, so two instances with the same three values
     * are equal.
     */
    data class AddNavBarIconToToolBar(val icon: Icon, val action: Action, val badge: Int) : WebViewAction
    data class ManageBarsForGuestScreen(val enable: Boolean) : WebViewAction
    object SignalRightAfterAddNavBarIcon : WebViewAction
    data class DisableClickPusher(val delay: Int) : WebViewAction
    object SignalAfterAddNavBarIcon : WebViewAction
    /**
     * javascript is nullable, so a consumer must handle a null script; the type itself accepts
     * one.
     */
    data class EvaluateJS(val javascript: String?) : WebViewAction
    /**
     * Both fields are plain Strings, so the type does not limit which values can be passed.
     */
    data class HandleBarsMode(val visibility: String, val lock: String) : WebViewAction
    object SignalBeforeDisableClickPusher : WebViewAction
    object SignalRightBeforeDisableClickPusher : WebViewAction
    data class LoadUrl(val url: String) : WebViewAction
    object SignalAfterEvaluateJs : WebViewAction
    data class LoadUrlWithReferer(val url: String) : WebViewAction
    object SignalAfterHandleBarsMode : WebViewAction
    object SignalBeforeLoadUrl : WebViewAction
    /**
     * Unlike LoadUrl, url here may be null.
     */
    data class ManageBarsForUrl(val url: String?) : WebViewAction
    data class ManageGeoPermission(val url: String) : WebViewAction
    object SignalAfterLoadUrlWithReferer : WebViewAction
    object SignalAfterOpenWithExternalActivity : WebViewAction
    object SignalBeforeSendIntentUri : WebViewAction
    data class OnPageStarted(val url: String) : WebViewAction
    data class OpenInCustomTabs(val uri: Uri) : WebViewAction
    data class OpenWithExternalActivity(val url: String) : WebViewAction
    data class SendIntentUri(val uri: Uri) : WebViewAction

    data class SendIntentUrl(val url: String) : WebViewAction
    object SignalAfterSendIntentUrl : WebViewAction
    /**
     * Carries both whether the failure was a missing connection and a tracking string, so one
     * action holds all the data for the error.
     */
    data class ShowConnectionError(val noInternet: Boolean, val trackingInfo: String) : WebViewAction
    data class ShowEventToast(val event: String) : WebViewAction
    object SignalAfterShowEventToast : WebViewAction
    data class StackBottomToPosition(val position: Float) : WebViewAction
    object SignalBeforeStackBottomToPosition : WebViewAction

    object SignalAfterStackBottomToPosition : WebViewAction
    object SignalBeforeUpdateSpinner : WebViewAction
    data class UpdateSpinner(val show: Boolean) : WebViewAction
    data class UpdateTitleAndBack(val title: String?) : WebViewAction

    data class LoadWebPage(val url: String) : WebViewAction
    data class OpenAppsFlyerLink(val url: String) : WebViewAction
    data class OpenInBrowser(val uri: Uri) : WebViewAction
    data class OpenNativeUri(val uri: Uri) : WebViewAction
    data class TrackCallEvent(val label: String) : WebViewAction
    object RestoreWebView : WebViewAction
    object RestoreLayout : WebViewAction
    object PageLoadingStarted : WebViewAction
    object ShowLoadingState : WebViewAction
    object HideConnectionError : WebViewAction
    object StopLoading : WebViewAction
    object Dismiss : WebViewAction
    /**
     * These objects carry no fields and are distinct singletons, so they differ only by type.
     */
    object EmptyActionA0 : WebViewAction
    object EmptyActionD : WebViewAction
    object EmptyActionE : WebViewAction
    object EmptyActionF : WebViewAction
    object EmptyActionG : WebViewAction
    object EmptyActionG0 : WebViewAction
    object EmptyActionJ : WebViewAction
    object EmptyActionL : WebViewAction
    object EmptyActionM : WebViewAction
    object EmptyActionX : WebViewAction
}
