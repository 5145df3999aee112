package survey

import android.content.Context
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import session.UserSession

/**
 * Starts the in-app surveys at the app's start: the first start of an install sends the surveys'
 * start event (with the user, site and connection it starts from) and stores under eventSentKey
 * that it was sent, so later starts don't send it again.
 */
class SurveyPromptController(
    private val context: Context,
    private val preferencesProvider: PreferencesProvider,
    private val userSession: UserSession,
    private val serverConfig: ServerConfig,
    private val analyticsUtils: AnalyticsUtils,
    private val networkManager: NetworkManager,
    private val eventSentKey: String,
) : SurveyController {

    override fun init() {
        if (preferencesProvider.getBoolean(key = eventSentKey, defaultValue = false)) return
        analyticsUtils.track(
            "survey_sdk_started",
            mapOf(
                "userId" to userSession.user.getUserId(),
                "site" to serverConfig.webHost(),
                "connectionType" to networkManager.getConnectionType(),
                "package" to context.packageName,
            )
        )
        preferencesProvider.putBoolean(key = eventSentKey, value = true)
    }
}
