/*
 * Defines the closed set of launcher commands as one sealed interface. Commands without inputs are
 * singleton objects, and commands with inputs are data classes that hold exactly the values needed
 * to act on them. Because the interface is sealed, a Kotlin `when` over LauncherAction can be
 * exhaustive, so adding a member makes every such exhaustive `when` fail to compile until it
 * handles the new case. Data-class equality compares every constructor value, so members that
 * carry lambdas compare those lambdas by instance.
 */
package app.launcher

import android.net.Uri
import android.os.Bundle
import snackbar.SnackBar
import app.ui.toast.Event
import base.ConnectionErrorScreen
import app.web.toolbar.ToolbarContract
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.io.File
import java.net.URL
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.utils.FileDownloader
import org.json.JSONArray
import ui.action.ToolbarAction

sealed interface LauncherAction {
  object ShowProgress : LauncherAction

  data class SetRootLayoutClickable(val isClickable: Boolean) : LauncherAction
  data class SetTabHostEnabled(val isEnabled: Boolean) : LauncherAction
  data class HandleFabVisibility(val visible: Boolean) : LauncherAction
  object HideFab : LauncherAction
  data class HandleSlidingUpPanelState(val state: SlidingUpPanelLayout.PanelState) : LauncherAction
  /**
   * A null URL is a valid payload here, so handlers must accept a missing URL.
   */
  data class HandleMoreMenuTabSelected(val urlForCheckMenuList: URL?) : LauncherAction
  data class ClickFab(val fabConfiguration: ToolbarAction) : LauncherAction
  data class CheckUrlHeadResponse(val url: String) : LauncherAction
  data class ConfigureAccessibilityFab(val fabButton: Boolean) : LauncherAction
  /**
   * All five values are required and non-null, and tab is a plain Int with no range enforced at
   * construction.
   */
  data class CreateWebViewFragmentInNativePart(
    val url: String,
    val tab: Int,
    val isLastScreenNative: Boolean,
    val calledFromPlanningTools: Boolean,
    val doSilently: Boolean,
  ) : LauncherAction

  object NavigateBack : LauncherAction
  /**
   * The nested sealed ToastMessage lets a toast carry either raw text, which may be null, or an
   * Int resource. duration is passed through unchecked.
   */
  data class ShowToast(val message: ToastMessage, val duration: Int) : LauncherAction {
    sealed interface ToastMessage {
      data class Text(val text: String?) : ToastMessage
      data class Resource(val resource: Int) : ToastMessage
    }
  }
  /**
   * subject defaults to null, so callers may build a share with only title, MIME-style type and
   * text.
   */
  data class ShareContent(val dialogTitle: String, val type: String, val textToShare: String, val subject: String? = null) :
    LauncherAction

  /**
   * The listener is part of equals and hashCode, so two downloads of the same file with different
   * listener instances are unequal.
   */
  data class DownloadImage(val file: File, val type: String, val downloadResultListener: FileDownloader.DownloadResultListener) : LauncherAction
  data class OpenWithExternalActivity(val urlString: String?) : LauncherAction
  data class HandleChatBubbleVisibility(val isScreenVisible: Boolean, val isIconPusherVisible: Boolean) : LauncherAction
  object HideChatBubble : LauncherAction
  /**
   * The Int is nullable here, unlike ChangeBadge, so null must be handled as a distinct badge
   * value.
   */
  data class UpdateBadgeValue(val value: Int?) : LauncherAction
  data class LoadUrlOnTab(val url: String?, val tab: Int) : LauncherAction
  object ReloadPage : LauncherAction
  data class ShowSnackBar(val text: String?, val url: String?, val type: SnackBar.SnackBarType) : LauncherAction
  data class HandleLaunchUrl(val url: String) : LauncherAction
  data class SendIntentUrl(val url: String) : LauncherAction
  data class SendIntentUri(val uri: Uri, val type: String?) : LauncherAction
  data class ContactsImportedSuccess(val jsonArray: JSONArray, val targetUrlJSON: String?) : LauncherAction
  data class ContactsImportedError(val throwable: Throwable) : LauncherAction
  data class AppImportContacts(val page: String?) : LauncherAction
  data class CreatePushNotification(val title: String?, val message: String?, val url: String?) : LauncherAction
  data class SelectTab(val tabIndex: Int) : LauncherAction
  data class ReloadChatDialog(val logout: Boolean) : LauncherAction
  data class FirebaseLog(val name: String, val params: Bundle) : LauncherAction
  /**
   * The lambda takes part in equality by instance, so two actions with identical flags but
   * separately created callbacks are unequal. copy() reuses the same lambda reference.
   */
  data class ShowAuthScreen(
    val onUserHasLoggedListener: () -> Unit,
    val openSignup: Boolean,
    val originZone: OriginZone,
  ) : LauncherAction

  data class LoadUrlWithReferer(val webFragment: ConnectionErrorScreen, val url: String?) : LauncherAction
  /**
   * The Triple's positions carry meaning with no names: a Boolean first, the gateway data second
   * and a String third, so producers and consumers must agree on this order.
   */
  data class OpenAuthScreen(val event: Event<Triple<Boolean, AuthJsGatewayData, String>>) : LauncherAction
  data class OpenConsent(val screen: ConsentScreen) : LauncherAction
  /**
   * javascriptInterfaceManager may be null, and duration is a Long with no bound checked here.
   */
  data class AnimateFAB(val show: Boolean, val duration: Long, val javascriptInterfaceManager: ToolbarContract?) :
    LauncherAction

  /**
   * IsUserLogged and the three flag wrappers that follow are distinct types, so IsUserLogged(true)
   * never equals IsLegacyWebsite(true) even though both hold the same Boolean.
   */
  data class IsUserLogged(val value: Boolean) : LauncherAction
  data class IsLegacyWebsite(val value: Boolean) : LauncherAction
  data class IsLegacyAvatar(val value: Boolean) : LauncherAction
  data class IsGoToRootFragment(val value: Boolean) : LauncherAction
  object OpenPlanningTools : LauncherAction
  data class ShowCreateDiscussionLayer(val title: String, val items: List<DiscussionType>) : LauncherAction
  data class ShowFacebookDialog(val text: String?, val url: String?) : LauncherAction
  data class OnUserLogged(val url: String) : LauncherAction
  data class OpenReviewsDialog(val currentUser: UserEntity) : LauncherAction
  data class ManagePostSignupLayer(val name: String) : LauncherAction

  object BackPressed : LauncherAction
  object CancelDialog : LauncherAction
  object GoHome : LauncherAction
  object PauseWebView : LauncherAction
  object RefreshBadges : LauncherAction
  object RefreshUser : LauncherAction
  data class ShowAlert(val title: String?, val message: String?) : LauncherAction

  /**
   * Unlike UpdateBadgeValue, the counter is a non-null Int.
   */
  data class ChangeBadge(val counter: Int) : LauncherAction

  data class UpdateHomeTab(val numMessages: Int) : LauncherAction

  object ShowCancelDialog : LauncherAction
  object HideProgress : LauncherAction
  object ImportContactsDone : LauncherAction
  object CloseCurrentScreen : LauncherAction
  data class OpenSection(val value: String) : LauncherAction
  object HideKeyboard : LauncherAction
  data class OpenScreen(val value: String) : LauncherAction
  /**
   * The url is required and the title is optional. OpenUrl below adds an optional source on top of
   * the same pair.
   */
  data class OpenWebView(val url: String, val title: String?) : LauncherAction
  data class ShowError(val value: String?) : LauncherAction
  data class OpenUrl(val url: String, val title: String?, val source: String?) : LauncherAction
  data class HandleDeepLink(val url: String) : LauncherAction
  object GoBack : LauncherAction
  object ShowOpenSignupAlert : LauncherAction
  object ShowFabMenu : LauncherAction
  object ShowLoginScreen : LauncherAction
  data class LoadPage(val url: String) : LauncherAction
  data class SetScreenTitle(val title: String?) : LauncherAction
  data class ApplyStyle(val style: String) : LauncherAction
  data class ApplyTheme(val theme: String) : LauncherAction
  data class UpdateCurrentUrl(val url: String?) : LauncherAction
  data class UpdateSelectedTab(val tab: Int) : LauncherAction
  data class SetHeaderVisible(val visible: Boolean) : LauncherAction
  data class SetFooterVisible(val visible: Boolean) : LauncherAction
  data class SetLoading(val loading: Boolean) : LauncherAction
  data class SetRefreshing(val refreshing: Boolean) : LauncherAction
  /**
   * The message is non-null here, whereas ShowSnackBar allows a null text and also carries an
   * optional url.
   */
  data class ShowMessage(val message: String, val type: SnackBar.SnackBarType) : LauncherAction
}
