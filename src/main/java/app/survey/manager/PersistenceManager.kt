package app.survey.manager

import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * What the survey engine keeps: the surveys last loaded, and about the visitor their id and
 * uuid, their user traits (those last sent and the current ones), the surveys they have seen and
 * the answers waiting to be sent, oldest first. The surveys and the waiting answers can be
 * awaited and followed.
 */
class PersistenceManager {

    private val workspace = MutableStateFlow<Workspace?>(null)
    private val visitorId: Long? = null
    private var visitorUuid: String? = null
    private val lastSentTraits: Map<String, String> = emptyMap()
    private val traits: Map<String, String> = emptyMap()
    private val seenSurveys = linkedSetOf<Long>()
    private val seenStatus = mutableMapOf<Long, Pair<Date?, Boolean>>()
    private val pendingAnswers = MutableStateFlow<List<AnsweredSurveyStatusRequest>>(emptyList())

    @Synchronized fun saveWorkspace(loaded: Workspace) { workspace.value = loaded }

    @Synchronized fun workspace(): Workspace? = workspace.value

    /** The surveys once they are loaded. */
    suspend fun awaitWorkspace(): Workspace = workspace.filterNotNull().first()

    @Synchronized fun visitorId(): Long? = visitorId

    @Synchronized fun visitorUuid(): String? = visitorUuid

    @Synchronized fun saveVisitorUuid(uuid: String?) { visitorUuid = uuid }

    @Synchronized fun lastSentUserTraits(): Map<String, String> = lastSentTraits

    @Synchronized fun userTraits(): Map<String, String> = traits

    @Synchronized fun addSeenSurvey(surveyId: Long) { seenSurveys += surveyId }

    @Synchronized fun isSurveySeen(surveyId: Long): Boolean = surveyId in seenSurveys

    @Synchronized fun saveSeenSurveyStatus(surveyId: Long, answeredAt: Date?, showAgain: Boolean) {
        seenStatus[surveyId] = answeredAt to showAgain
    }

    @Synchronized fun saveAnswerRequest(request: AnsweredSurveyStatusRequest) { pendingAnswers.value += request }

    /** The answers waiting to be sent, oldest first. */
    @Synchronized fun pendingAnswerRequests(): List<AnsweredSurveyStatusRequest> = pendingAnswers.value

    /** The answers waiting to be sent, each time they change. */
    fun pendingAnswers(): Flow<List<AnsweredSurveyStatusRequest>> = pendingAnswers

    /** Drops the answers that have been sent. */
    @Synchronized fun removeAnswerRequests(sent: List<AnsweredSurveyStatusRequest>) { pendingAnswers.value -= sent.toSet() }
}
