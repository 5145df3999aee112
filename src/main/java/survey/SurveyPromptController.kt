package survey

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.survey.manager.AnswersSender
import app.survey.manager.ConfigLoader
import app.survey.manager.PersistenceManager
import kotlinx.coroutines.launch
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import session.UserSession

/**
 * Starts the in-app surveys at the app's start: the answers are sent as they are given; the first
 * start of an install sends the surveys' start event (with the user, site and connection it starts
 * from) and stores under eventSentKey that it was sent, so later starts don't send it again. The
 * screen that hosts the surveys loads them and shows the first one not yet seen.
 */
class SurveyPromptController(
    private val context: Context,
    private val preferencesProvider: PreferencesProvider,
    private val userSession: UserSession,
    private val serverConfig: ServerConfig,
    private val analyticsUtils: AnalyticsUtils,
    private val networkManager: NetworkManager,
    private val eventSentKey: String,
    private val configLoader: ConfigLoader,
    private val answersSender: AnswersSender,
    private val persistenceManager: PersistenceManager,
) : SurveyController {

    override fun init() {
        answersSender.start()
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

    override fun showSurveys(activity: FragmentActivity) {
        configLoader.loadConfig()
        activity.lifecycleScope.launch {
            val survey = persistenceManager.awaitWorkspace().surveys
                .firstOrNull { it.points.isNotEmpty() && !persistenceManager.isSurveySeen(it.id) } ?: return@launch
            // Shown once the screen is started, never after its state is saved.
            activity.withStarted { SurveyDialog.newInstance(survey.id).show(activity.supportFragmentManager, SurveyDialog::class.java.simpleName) }
        }
    }
}
