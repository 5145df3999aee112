/*
 * Declares the contract for the main screen's controller. It extends BaseViewModel and
 * ProvidersNavigator with accessors for collaborators, tab queries and commands, page and link
 * opening, social login, UI toggles, realtime channels and tracking. It holds no state or logic,
 * so implementations decide all behavior. Callers drive it through plain calls, receive navigation
 * through the Flow from observeNavigation, and feed it session updates through observeUserSession.
 */
package app.mainscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import auth.flow.AuthState
import gm0.BaseViewModel
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import base.ConnectionErrorScreen
import app.launcher.LauncherAction
import launcher.ScreenResult
import launcher.UrlOpenType
import launcher.LaunchSource
import com.bravatec.android.lib.navigation.main_tabs.MainTab
import io.reactivex.rxjava3.core.Observable
import app.moremenu.MoreMenuView
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.DownloadHelper
import org.json.JSONArray
import io.reactivex.rxjava3.disposables.CompositeDisposable
import promotion.Promotion
import app.providers.ProvidersNavigator
import androidx.fragment.app.Fragment
import pusher.PusherContract
import session.UserSession
import app.web.toolbar.ToolbarContract
import app.userstate.UserStateManager
import java.net.URL
import kotlinx.coroutines.flow.Flow

interface MainScreenView : BaseViewModel, ProvidersNavigator {
    fun getUrlHandler(): Fragment

    fun getMainState(): UserStateManager

    fun getNavigationState(): ToolbarContract

    fun getCurrentScreen(): DeepScreen

    fun getTargetScreen(): DeepScreen

    fun getTrackingState(): PusherContract

    fun getWebViewClient(): ConnectionErrorScreen

    fun getDownloadListener(): DownloadHelper.Listener

    fun getSelectedTabPosition(): Int

    /**
     * Nullable, unlike getSelectedTabPosition, so callers must handle there being no last tab
     * position.
     */
    fun getLastTabPosition(): Int?

    fun getTabCount(): Int

    fun getCurrentTabIndex(): Int

    /**
     * Exposes the disposable container itself, so callers can add their own subscriptions to it.
     */
    fun getDisposables(): CompositeDisposable

    fun getMenuItems(): List<MainTab>

    fun refresh()

    fun recreateView()

    fun restoreSession()

    fun clearCache()

    fun clearBackStack()

    fun finishActivity()

    /**
     * Accepts a null intent, so implementations must tolerate it.
     */
    fun onNewIntent(intent: Intent?)

    fun updateTabsFromJson(json: JSONArray)

    fun startActivityFromIntent(intent: Intent)

    fun reloadCurrentPage()

    fun scrollToTop()

    fun resetFeed()

    fun clearSubscriptions()

    fun initializeSdk(applicationContext: Context)

    fun startServices(applicationContext: Context)

    /**
     * Takes the target as a JSON string plus a generic path, and the return type guarantees a
     * non-null String.
     */
    fun resolveTargetUrl(targetUrlJSON: String, genericPath: String): String

    fun appFacebookLogin()

    fun googleLogin()

    fun googleLoginWithCallback(idToken: String)

    fun facebookLoginWithCallback(token: String)

    fun startSocialLogin(social: String, token: String, firstName: String, emailAddress: String)

    fun isLoggedIn(): Boolean

    fun closeMenu()

    fun updateUserMenu(user: MoreMenu.User?)

    fun showMainScreen()

    fun openPage(url: String)

    /**
     * url is nullable here, unlike in openPage and openDeepLink, so implementations must handle
     * null.
     */
    fun openLink(url: String?)

    fun openExternalUrl(url: String?, title: String)

    fun showNoConnection()

    fun openDeepLink(url: String)

    fun openUrlInWebView(url: String?, title: String)

    /**
     * url and title may be null; unlike navigateToPage, viewtype must be non-null, and the flag is
     * named for a go-home button rather than a go-back one.
     */
    fun openPageWithAnimation(url: String?, title: String?, viewtype: String, hasGoHomeButton: Boolean, navigationList: ToolbarContract)

    fun navigateToPage(url: String?, title: String?, viewType: String?, hasGoBackButton: Boolean, navigationState: ToolbarContract)

    /**
     * Both URLs may be null, so implementations must decide the result when either is missing.
     */
    fun shouldOverrideUrl(currentURL: URL?, nextURL: URL?): Boolean

    fun setTitle(name: String)

    fun setRefreshing(refreshing: Boolean)

    fun setLoadingVisible(aBoolean: Boolean)

    fun setBackEnabled(enabled: Boolean)

    fun setRefreshEnabled(enabled: Boolean)

    fun setMenuEnabled(enabled: Boolean)

    fun setAdsEnabled(adsEnabled: Boolean)

    fun setTabEnabled(isEnabled: Boolean, name: String, tabIndex: Int)

    fun setBrowserTitle(title: String)

    fun setSlidingEnabled(boolean: Boolean)

    fun setProgressVisible(boolean: Boolean)

    fun setLoginState(isLoggedIn: Boolean, usercode: String, fullName: String)

    fun setLoading(loadingState: Boolean)

    fun setTabSelected(index: Int)

    fun setTabChanged(changed: Boolean)

    fun setUserInfo(profilePictureURL: String, profileCoverURL: String)

    /**
     * message is nullable, while title and action are not.
     */
    fun showAlert(title: String, message: String?, action: String)

    /**
     * length is passed as a String rather than a Toast duration constant, so implementations must
     * map it themselves.
     */
    fun showToast(message: String, length: String)

    fun showErrorMessage(message: String)

    fun setFeedbackMessage(feedbackMessage: String)

    fun showChatWith(idPartner: String, idCustomUser: String)

    fun setNavBarVisible(visible: Boolean)

    fun setToolbarVisible(visible: Boolean)

    fun showTab(name: String)

    fun showSnackbar(message: String?)

    fun showPromotion(appPromotion: Promotion)

    fun setTabIndex(index: Int)

    fun setActiveTab(id: Int)

    fun selectTab(position: Int)

    fun loadUrl(homepageURL: String)

    fun setTheme(theme: AuthState)

    fun showSplash()

    fun hideLoading()

    fun isPanelExpanded(): Boolean

    fun isTabBarVisible(): Boolean

    fun isSidePanelOpen(): Boolean

    fun isChatAvailable(): Boolean

    fun onGUIDReceived(guid: String)

    /** Listens to the signed-in user's realtime channel (chat messages, lead events). */
    fun subscribeUserChannel(userId: String)

    /** Listens to a logged-out visitor's realtime channel; a null guid stands for the last one received. */
    fun subscribeGuestChannel(guid: String?)

    fun getMoreMenu(): MoreMenuView

    fun openConcierge(idProfile: String, idPartner: String)

    /**
     * launchSource defaults to null, so callers may omit it, while tabIndex is required.
     */
    fun handleNewUrl(url: String?, tabIndex: Int, launchSource: LaunchSource? = null)

    fun handleScreenResult(event: ScreenResult)

    /**
     * Navigation actions reach callers through this Flow rather than as return values, and nothing
     * arrives until it is collected.
     */
    fun observeNavigation(): Flow<LauncherAction>

    /**
     * Each item is the current session; Rx streams carry no null items.
     */
    fun observeUserSession(observable: Observable<UserSession>)

    fun onPause()

    fun onBackPressed()

    fun onResume()

    fun showTabBadge(unreadCount: Int)

    /**
     * Both this and onSaveInstanceState accept a null Bundle, so implementations must handle a
     * missing saved state.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle?)

    fun openTrackingUrl(eventUrl: String)

    fun trackNavigation(category: String, action: String, launcherScreen: String)

    /**
     * value is an Int, so fractional values cannot be tracked through this call.
     */
    fun trackEventWithValue(category: String, action: String, value: Int)

    fun trackWebRequest(path: String, appVersion: String, target: String)

    fun sendPageView(action: String, eventDeliveryURL: String)

    fun notifyRedirect(url: String, path: String)

    fun showSignUp()

    fun setCookieValue(key: String, value: String)

    fun storeCookie(key: String, value: String)

    /**
     * Receives an HttpCallSummary for one HTTP call; what gets reported is up to the
     * implementation.
     */
    fun reportHttpCall(call: HttpCallSummary)

    /**
     * Identifies the selected item by an Int id, not by position or object.
     */
    fun onMoreMenuItemSelected(moreMenuItemSelectedId: Int)

    /**
     * Takes no arguments, so implementations must read the new chat state themselves.
     */
    fun onChatStateChanged()
}
