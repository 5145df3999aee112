/*
 * Tracks the signed-in state reported by the web layer and keeps the stored flag, the session
 * user, cookies, device binding, realtime channel and main screen in step with it. isLogged is the
 * entry point: it saves the flag, clears the user on logout, and then either runs the login or
 * logout path when the state changed or re-subscribes the right channel when it did not. Work that
 * touches cookies, analytics or the view is posted to the main looper. Device bind and unbind
 * calls run on an IO coroutine whose failures are only logged.
 */
package app.userstate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.CookieManager
import app.auth.CookieRepository
import app.data.pusher.PusherUserChannel
import app.mainscreen.MainScreenView
import chat.bot.ChatView
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import cookies.CookieUtils
import deviceauth.DeviceAuthServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.timing.SetFirstLoginTimestampUseCase
import base.DeepNavigationScreen
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingPresenter
import org.json.JSONException
import org.json.JSONObject
import session.UserSession

class UserStateManagerImpl(
    private val context: Context,
    private val analyticsUtils: AnalyticsUtils,
    private val setFirstLoginTimestampUC: SetFirstLoginTimestampUseCase,
    private val pusherClient: PusherUserChannel,
    private val endpointsConfig: ServerConfig,
    private val userProvider: UserSession,
    private val nativeChatManager: ChatView,
    private val onboardingCookies: OnBoardingPresenter,
    private val serviceUtils: DeviceAuthServiceProvider,
    private val cookiesManager: CookieRepository,
    private val webUtils: WebUtils,
    private val preferencesProvider: PreferencesProvider
) : UserStateManager {

    /**
     * Stays null until setView is called, so every view update before then is skipped.
     */
    private var view: MainScreenView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held only in memory and starts false, unlike the logged-in flag, which is stored in
     * preferences.
     */
    private var legacyWebsiteUser: Boolean = false

    /**
     * Runs the same steps as a logout that keeps its state: stores false, clears the user and
     * listens to the visitor's realtime channel again.
     */
    override fun reset() {
        userStorePreference(false)
        userReset(false)
        userKept(false)
    }

    override fun setView(view: MainScreenView?) {
        this.view = view
    }

    override fun setLegacyWebsiteUser(value : Boolean) {
        legacyWebsiteUser = value
        view?.setRefreshEnabled(value)
    }

    override fun isLogged(url: String?, isLogged: Boolean, isFromDialog: Boolean) {
        // Only the exact string "true" counts as logged in: "false", null or any other text leads
        // to the logged-out handling.
        val isLoggedEnd = "true" == url
        userStorePreference(isLoggedEnd)
        // Read before userReset, which forces user.isLogged to false on logout; reading it
        // afterwards would hide a logged-in to logged-out change. For example, a logged-in user
        // with url "false" gives start true and end false, so the logout path runs.
        val isLoggedStart = userProvider.user.isLogged
        userReset(isLoggedEnd)

        if (isLoggedStart != isLoggedEnd) {
            val user = userProvider.user
            // The isLogged argument is passed on as the isFromLogin flag that goes to analytics,
            // not as the new state.
            userLoggedInLogout(user, isLoggedEnd, isLogged, isFromDialog)
        } else {
            userKept(isLoggedEnd)
        }
    }

    override fun isUserLogged(): Boolean {
        // Reads the same key that userStorePreference writes, so it reflects the last isLogged or
        // reset call.
        return preferencesProvider.getBoolean(key = "PREFERENCE_KEY_IS_LOGGED_KEY")
    }

    override fun isLegacyWebsiteUser(): Boolean {
        return legacyWebsiteUser
    }

    private fun userStorePreference(isLogged: Boolean) {
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_IS_LOGGED_KEY", value = isLogged)
    }

    private fun userReset(isLogged: Boolean) {
        if (!isLogged) {
            onboardingCookies.setCookies(null)
            val user = userProvider.user
            user.isLogged = false
            user.setUc(null)
            user.tkwwAccessToken = null
            user.tkwwRefreshToken = null
            // Logged-out users carry the id "0" rather than null.
            user.userId = "0"
            user.userType = null
        }
    }

    private fun userLoggedInLogout(user: UserEntity, isLogged: Boolean, isFromLogin: Boolean, isFromDialog: Boolean) {
        if (isLogged) {
            userLoggedIn(user, isFromDialog, isFromLogin)
        } else {
            userLoggedOut(user, isFromDialog)
        }

        // Set right away, while userLoggedIn's work is still posted, so the flag changes before
        // cookies fill the user.
        user.isLogged = isLogged
        view?.setMenuEnabled(isLogged)
    }

    private fun userKept(isLogged: Boolean) {
        Logger.tag("LauncherUsersAndroid").debug("User has kept state: $isLogged")
        if (isLogged) {
            // An id missing from the cookies becomes an empty string when the user channel is
            // subscribed.
            val userId = cookiesManager.getUserIdFromCookies(endpointsConfig.webBaseUrl())
            view?.subscribeUserChannel(userId.orEmpty())
        } else {
            view?.subscribeGuestChannel(null)
        }
    }

    private fun userLoggedIn(user: UserEntity, isFromDialog: Boolean, isFromLogin: Boolean) {
        handler.post {
            // A login made in the dialog reads cookies for the login URL, and any other login
            // reads the web base URL.
            val cookies = CookieManager.getInstance().getCookie(if (isFromDialog) endpointsConfig.loginUrl() else endpointsConfig.webBaseUrl())
            // With no cookies, the tutorial flag, timestamp, user fill, analytics and binding are
            // all skipped.
            cookies?.let { cookieData ->
                Logger.tag("LauncherUsersAndroid").debug("User has logged in")
                preferencesProvider.putBoolean(key = "TutorialActivity\$Show", value = true)
                setFirstLoginTimestampUC()
                cookiesManager.fillUserFromCookies(cookieData, user)
                view?.setLoginState(true, user.uc.orEmpty(), "")
                trackAnalytics(false, isFromLogin)
                bindUser(user)
            }
            // Sent even when the cookies were null, so listeners hear of the login either way.
            userProvider.userSignal.value.onNext(true)
        }
    }

    private fun userLoggedOut(user: UserEntity?, isFromLogin: Boolean) {
        Logger.tag("LauncherUsersAndroid").debug("User has logged out")

        user?.resetCookiesInLogout()

        // Runs on the calling thread, before the posted analytics and before cookies are cleared.
        nativeChatManager.showChatWindow()

        handler.post {
            trackAnalytics(true, isFromLogin)
        }
        CookieUtils.clearCookies(context)
        user?.let {
            // The unbind call is made only when a device token exists, and its result never blocks
            // the rest of the logout.
            user.deviceToken?.let { token ->
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        serviceUtils.getDeviceAuthService().unbindUser(token)
                        Logger.tag("LauncherUsersAndroid").debug("unbindUser success")
                    } catch (throwable: Throwable) {
                        Logger.tag("LauncherUsersAndroid").error(throwable, "unbindUser failure")
                    }
                }
            }
        }
        pusherClient.unsubscribe()
        userProvider.sessionSignal.value.onNext(true)
    }

    private fun bindUser(user: UserEntity) {
        user.deviceToken?.let { deviceToken ->

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A userId that is not numeric throws here, inside the try, so it is logged as
                    // a bind failure.
                    serviceUtils.getDeviceAuthService().bindUser(user.userId.toInt(), deviceToken)
                    Logger.tag("LauncherUsersAndroid").debug("bindUser success")
                } catch (throwable: Throwable) {
                    Logger.tag("LauncherUsersAndroid").error(throwable, "bindUser failure")
                }
            }

            // Switching to the user's channel happens only when a device token exists. Without
            // one, the previous subscription is left as it was.
            pusherClient.unsubscribe()
            view?.subscribeUserChannel(user.userId)
        }
    }

    private fun trackAnalytics(logout: Boolean, isFromLogin: Boolean) {
        analyticsUtils.track(if (logout) "logout" else "login")
        // The same two flags go to the web layer, so a logout is sent as logout = true.
        webUtils.postFlags(logout, isFromLogin)
    }

    override fun handleStatsMessage(messageType: String?, payload: String?) {
        // Stats are applied only while the current screen is a DeepNavigationScreen that is not in
        // planning mode, and any other screen ignores the message.
        val deepScreen = view?.getCurrentScreen()
        (deepScreen as? DeepNavigationScreen)    ?.let { navigationScreen ->
            if (navigationScreen.getNavigationState()?.isPlanningMode() == true) {
                return
            }
            try {
                // A null or malformed payload throws IllegalArgumentException, which is caught
                // below.
                val data = Base64.decode(payload, Base64.DEFAULT)
                val string = String(data, Charsets.UTF_8)
                val json = JSONObject(string)
                // Every other message type is decoded and then dropped.
                if (messageType == "STATS_USER_INFO") {
                    val isLoggedIn = json.getBoolean("isLogged")
                    val url = json.getString("urlPerfil")
                    val messages = json.getInt("numMessages")
                    val urlMessages = json.getString("urlMessages")
                    val avatar = json.getString("avatar")
                    // avatarColor is optional and becomes null when absent. A missing required key
                    // makes getX throw JSONException, so no menu update is sent.
                    val avatarColor = if (json.has(
                            "avatarColor"
                        ) && navigationScreen != null
                    ) json.getString("avatarColor") else null
                    val name = json.getString("nombre")
                    val isLegacyWebsiteUser = json.optBoolean("isLegacyWebsiteUser")
                    // Applied before "rol" is read, so a payload missing "rol" still changes the
                    // legacy flag and refresh state while the menu stays as it was.
                    setLegacyWebsiteUser(isLegacyWebsiteUser)
                    val rol = json.getString("rol")
                    val user = MoreMenu.User(
                        isLoggedIn,
                        url,
                        avatar,
                        name,
                        rol,
                        urlMessages,
                        messages,
                        avatarColor,
                        isLegacyWebsiteUser
                    )

                    // Posted so the view is updated on the main thread whatever thread delivered
                    // the message.
                    handler.post { notifyUserMenu(user) }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                // Malformed Base64 is only printed; the menu keeps its previous state.
                e.printStackTrace()
            }
        }
    }

    private fun notifyUserMenu(user: MoreMenu.User) {
        view?.getMoreMenu()?.setUser(user)
        // A missing avatar becomes an empty string and a missing message count becomes 0.
        view?.setTabEnabled(user.isLogged(), user.avatarUrl.orEmpty(), user.messagesCount ?: 0)
    }
}
