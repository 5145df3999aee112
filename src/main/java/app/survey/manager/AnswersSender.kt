package app.survey.manager

import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequestSet
import com.talsano.surveys.infrastructure.network.TalsanoApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import ml.Logger

/**
 * Sends the answered questions to the survey server as they are saved, under the visitor's uuid;
 * those sent are dropped. A failed send keeps them for the next answer or the next start.
 */
class AnswersSender(
    private val talsanoApi: TalsanoApi,
    private val persistenceManager: PersistenceManager,
    private val logger: Logger,
) {
    fun start() {
        CoroutineScope(Dispatchers.IO).launch {
            persistenceManager.pendingAnswers().filter { it.isNotEmpty() }.collect { pending ->
                try {
                    talsanoApi.b(AnsweredSurveyStatusRequestSet(persistenceManager.visitorUuid().orEmpty(), pending.toSet()))
                    persistenceManager.removeAnswerRequests(pending)
                    logger.log("${pending.size} answers have been sent.")
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }
    }
}
