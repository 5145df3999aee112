/*
 * Stores survey progress in the background. questionAnswered builds a request from the given
 * answers, the visitor identifiers and the trait differences, raises the survey's answered counter
 * to work out a progress percentage, and saves the request through PersistenceManager. surveySeen
 * records that a survey was seen. Each call launches its own coroutine on ioDispatcher and returns
 * at once, so callers get no result and no error; failures are only logged. The Survey's
 * answeredCount is state shared by concurrent calls, and it is guarded by locking on the survey
 * object itself.
 */
package app.survey.manager

import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.infrastructure.network.VisitorDataRequest
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ml.Logger
import ml.TraitsDifferencesProvider

class AnswersManager internal constructor(
    private val persistenceManager: PersistenceManager,
    private val logger: Logger,
    private val traitsDifferencesProvider: TraitsDifferencesProvider,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Same as the internal constructor, with ioDispatcher set to Dispatchers.IO.
     */
    constructor(
        persistenceManager: PersistenceManager,
        logger: Logger,
        traitsDifferencesProvider: TraitsDifferencesProvider,
    ) : this(
        persistenceManager, logger, traitsDifferencesProvider,
        ioDispatcher = Dispatchers.IO
    )

    // Progress in percent: answered questions out of answered plus maxPath.
    fun calculatePercentage(answeredCount: Int, maxPath: Int): Double {
        // For example, 3 answered with maxPath 1 gives total 4, and 3 / 4.0 * 100 = 75.0;
        // converting total to Double keeps this from being integer division, which would give 0.
        val total = answeredCount + maxPath
        return answeredCount / total.toDouble() * 100
    }

    fun questionAnswered(answers: List<SurveyAnswer>, answerType: String, questionId: Long, maxPath: Int, survey: Survey) {
        // Clearing c runs on the caller's thread before the coroutine starts, so it happens even
        // if saving fails later.
        if (answerType == "smiley_scale") {
            answers.forEach { answer -> answer.c = null }
        }
        CoroutineScope(ioDispatcher).launch {
            try {
                val visitorData = VisitorDataRequest()
                visitorData.c = traitsDifferencesProvider.differences(
                    persistenceManager.lastSentUserTraits(),
                    persistenceManager.userTraits()
                )
                visitorData.a = persistenceManager.visitorId()
                visitorData.b = persistenceManager.visitorUuid()
                // The increment and the percentage share one lock on the survey, so two concurrent
                // answers cannot read the same count; e.g. a count of 2 with maxPath 3 becomes 3
                // and gives 50.0.
                val progress = synchronized(survey) {
                    survey.answeredCount++
                    calculatePercentage(survey.answeredCount, maxPath)
                }
                answers.forEach { answer -> answer.g = progress }

                val answerToSend = AnsweredSurveyStatusRequest()
                answerToSend.b = visitorData
                answerToSend.a = questionId
                answerToSend.a(answers)
                answerToSend.e = survey.id
                // visitorData is the same object already set as answerToSend.b, so filling b here
                // still reaches the saved request; the new UUID goes through saveVisitorUuid
                // before the request is stored.
                if (visitorData.b == null) {
                    visitorData.b = UUID.randomUUID().toString()
                    persistenceManager.saveVisitorUuid(visitorData.b)
                }
                persistenceManager.saveAnswerRequest(answerToSend)
                logger.log("Answer to the question (id: $questionId) has been saved and will be sent.")
            } catch (e: Exception) {
                // Any failure in the steps above is wrapped with the question id and logged
                // instead of being thrown.
                logger.logException(IllegalStateException("Could not save the answer to the question with id: $questionId", e))
            }
        }
    }

    fun surveySeen(survey: Survey, answeredAt: Date?) {
        CoroutineScope(ioDispatcher).launch {
            try {
                persistenceManager.addSeenSurvey(survey.id)
                // answeredAt may be null and is passed on unchanged; a null settings gives false
                // for the last argument.
                persistenceManager.saveSeenSurveyStatus(survey.id, answeredAt, survey.settings?.f() ?: false)
                logger.log("`Seen` status of survey ${survey.id} has been saved.")
            } catch (e: Exception) {
                logger.logException(IllegalStateException("Could not save the `seen` status of the survey", e))
            }
        }
    }
}
