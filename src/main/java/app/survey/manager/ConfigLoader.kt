/*
 * Fetches configuration from TalsanoApi on the I/O dispatcher, then handles the result on
 * mainContext. The survey list in a is stored as a new Workspace, and when c is set an installed
 * call is made to the API. Each of these follow-up steps launches its own I/O coroutine, so
 * loadConfig returns at once. The two steps run on their own with no order between them, and each
 * catches and logs its own errors.
 */
package app.survey.manager

import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.infrastructure.network.TalsanoApi
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ml.Logger

class ConfigLoader internal constructor(
    private val talsanoApi: TalsanoApi,
    private val persistenceManager: PersistenceManager,
    private val logger: Logger,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainContext: CoroutineContext,
) {
    /**
     * Sets the I/O dispatcher to Dispatchers.IO and the handling context to Dispatchers.Main.
     */
    constructor(
        talsanoApi: TalsanoApi,
        persistenceManager: PersistenceManager,
        logger: Logger,
    ) : this(talsanoApi, persistenceManager, logger, Dispatchers.IO, Dispatchers.Main)

    fun loadConfig() {
        CoroutineScope(ioDispatcher).launch {
            try {
                val config = talsanoApi.e()

                // The inner try covers failures while the result is handled on mainContext; the
                // outer try covers the fetch, so a failed fetch skips both saving and the
                // installed request.
                withContext(mainContext) {
                    try {
                        val surveys = config.a
                        logger.log("Loaded ${surveys.size} surveys from api.")
                        saveSurveys(surveys)
                        val needToSendInstalledRequest = config.c
                        if (needToSendInstalledRequest) {
                            logger.log("Need to send installed request to api.")
                            sendInstalledRequest()
                        }
                    } catch (e: Exception) {
                        logger.logException(e)
                    }
                }
            } catch (e: Exception) {
                logger.logException(e)
            }
        }
    }

    private fun saveSurveys(surveys: List<Survey>) {
        // launch returns at once, so errors here never reach the try blocks in loadConfig and must
        // be caught inside; the Workspace is stamped with the time this coroutine runs.
        CoroutineScope(ioDispatcher).launch {
            try {
                logger.debug("Surveys to save: $surveys")
                persistenceManager.saveWorkspace(Workspace(Date(), surveys))
                logger.log("Surveys saved")
            } catch (e: Exception) {
                logger.logException(e)
            }
        }
    }

    private fun sendInstalledRequest() {
        // Runs whether or not saving the surveys succeeds, since the two coroutines do not wait
        // for each other.
        CoroutineScope(ioDispatcher).launch {
            try {
                talsanoApi.a()
                logger.log("Installed event has been sent.")
            } catch (e: Exception) {
                logger.logException(e)
            }
        }
    }
}
