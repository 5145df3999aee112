package net.wellavik.launcher.presentation.screens.main

import androidx.appcompat.app.AppCompatActivity
import auth.flow.AuthRedirect
import authresult.AuthResult
import app.obnevio.ObneVioHost
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import config.server.ServerConfig
import app.consent.ConsentManager
import events.SharedEvents
import location.FusedLocationProvider
import navigation.NavigationRequest
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.launcher.utils.ImageUploadState
import org.koin.android.ext.android.inject
import pending.PendingActionHandler
import app.data.pusher.PusherUserChannel
import survey.SurveyController
import app.ui.toast.ToastConfig
import app.userstate.UserStateManager

class MainActivity : AppCompatActivity() {

    private val callbackManager: CallbackManager by inject()
    private val pendingActionHandler: PendingActionHandler by inject()
    private val consentManager: ConsentManager by inject()
    private val obneVioHost: ObneVioHost by inject()

    private val analyticsLogger: AnalyticsLogger by inject()
    private val sharedEvents: SharedEvents by inject()
    private val fusedLocationProvider: FusedLocationProvider by inject()
    private val surveyController: SurveyController by inject()
    private val serverConfig: ServerConfig by inject()
    private val imageUploadState: ImageUploadState by inject()
    private val pusherChannel: PusherUserChannel by inject()
    private val userStateManager: UserStateManager by inject()

    private val onHttpCallSummary: (String?) -> Unit = { json ->
        try {
            // A null or malformed summary throws here, and the catch drops it, so such calls are
            // never reported.
            val summary = Gson().fromJson(JsonParser.parseString(json), HttpCallSummary::class.java)
            // Redirects count as neither success nor error, so only failed, non-redirect calls get
            // handled and reported.
            if (!summary.isSuccessful && !summary.isRedirect) {
                handleHttpError(summary)
                val userId = userSession.getUser().userId
                apiErrorReporter.report(summary, userId)
            }
        } catch (e: Throwable) {
            // Responses that cannot be parsed are ignored
        }
    }

    private fun onLoginChecked(request: NavigationRequest?): (Boolean?) -> Unit = {
        val handler = pendingActionHandler.takeIf { it.hasPendingAction() }
        if (handler != null) {
            // A pending action takes priority over the request, and the refresh afterwards lets
            // navigation pick up its effects.
            handler.runPendingAction()
            navigationManager.refresh()
        } else {
            // The request only counts once navigation is possible
            if ((if (navigationManager.canNavigate()) request else null) != null) {
                // The user update runs only when a request was passed and navigation is possible;
                // otherwise nothing happens.
                onUserUpdated(userSession.getUser())
            }
        }
    }

    private val onJsonString: (String) -> Unit = { jsonString ->
        presenter.onJsonReceived(jsonString)
    }

    private fun toastAction(toastConfig: ToastConfig): () -> Unit = {
        toastConfig.runAction()
    }

    private val onUserRefresh: (Boolean?) -> Unit = {
        refreshUser(userSession.getUser())
    }

    private val onScreenName: (String) -> Unit = { name ->
        openScreen(name)
    }

    private val onContentReload: (Boolean?) -> Unit = {
        reloadContent()
    }

    private val onToast: (ToastConfig) -> Unit = { toastConfig ->
        showToast(toastConfig)
    }

    private val onUrlRequested: (String?) -> Unit = { url ->
        if (presenter.sessionManager.isLoggedIn()) {
            navigateToUrl(url)
        } else {
            // Logged-out users must sign in first, and the URL is opened only from the login
            // success callback.
            requireLogin({
                presenter.sessionManager.setLoggedIn("true", true)
                authStateListener.onAuthStateChanged()
                // runOnUiThread keeps navigation on the main thread whichever thread the login
                // callback runs on.
                runOnUiThread { navigateToUrl(url) }
            }, null, null, false, OriginZone.MENU)
        }
    }

    private val onReload: (Boolean) -> Unit = {
        presenter.reload()
    }

    private val onAuthResult: (Triple<Boolean, AuthJsGatewayData, String>) -> Unit = { it ->
        authResultHandler.onResult(AuthResult(it.first, it.second, AuthRedirect.create(it.third)))
    }

    private val onLoadingChanged: (Boolean) -> Unit = { show ->
        if (show) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private val onLoginRequested: (Boolean?) -> Unit = {
        requireLogin({
            presenter.sessionManager.setLoggedIn("true", true)
            authStateListener.onAuthStateChanged()
        }, null, null, false, OriginZone.MENU)
    }

    private val onTabRequested: (Boolean) -> Unit = {
        showTab(1)
    }
}
