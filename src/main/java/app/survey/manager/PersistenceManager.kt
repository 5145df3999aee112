package app.survey.manager

import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest
import java.util.Date

/**
 * What the survey engine keeps: the surveys last loaded, and about the visitor their id and
 * uuid, their user traits (those last sent and the current ones), the surveys they have seen and
 * the answers waiting to be sent, oldest first.
 */
class PersistenceManager {

    private var workspace: Workspace? = null
    private val visitorId: Long? = null
    private var visitorUuid: String? = null
    private val lastSentTraits: Map<String, String> = emptyMap()
    private val traits: Map<String, String> = emptyMap()
    private val seenSurveys = linkedSetOf<Long>()
    private val seenStatus = mutableMapOf<Long, Pair<Date?, Boolean>>()
    private val pendingAnswers = mutableListOf<AnsweredSurveyStatusRequest>()

    @Synchronized fun saveWorkspace(loaded: Workspace) { workspace = loaded }

    @Synchronized fun workspace(): Workspace? = workspace

    @Synchronized fun visitorId(): Long? = visitorId

    @Synchronized fun visitorUuid(): String? = visitorUuid

    @Synchronized fun saveVisitorUuid(uuid: String?) { visitorUuid = uuid }

    @Synchronized fun lastSentUserTraits(): Map<String, String> = lastSentTraits

    @Synchronized fun userTraits(): Map<String, String> = traits

    @Synchronized fun addSeenSurvey(surveyId: Long) { seenSurveys += surveyId }

    @Synchronized fun saveSeenSurveyStatus(surveyId: Long, answeredAt: Date?, showAgain: Boolean) {
        seenStatus[surveyId] = answeredAt to showAgain
    }

    @Synchronized fun saveAnswerRequest(request: AnsweredSurveyStatusRequest) { pendingAnswers += request }

    /** The answers waiting to be sent, oldest first. */
    @Synchronized fun pendingAnswerRequests(): List<AnsweredSurveyStatusRequest> = pendingAnswers.toList()
}
