/*
 * Caches experiments in Room and drops them once they outlive a time window. Saves pass straight
 * to the DAO. Reads fetch the row, check its age against the window and delete it when it is
 * expired, so a read can also write. Each step is logged under the Flipper tag.
 */
package flipper.datasource

import experiment.LocalExperiment
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * The window defaults to one day, which is 86,400,000 ms.
 */
class LocalFlipperDataSourceImpl(
    private val dbDao: ExperimentDao,
    private val cacheTimeInMillis: Long = TimeUnit.DAYS.toMillis(1L)
) : LocalFlipperDataSource {

    override suspend fun saveExperiment(experiment: LocalExperiment) {
        Logger.tag("Flipper").log("Experiment ${experiment.experimentId} saved in Room")
        dbDao.saveExperiment(experiment)
    }

    /**
     * Returns null both when the row is missing and when it is expired; an expired row is deleted
     * before returning.
     */
    override suspend fun getNonExpiredExperiment(experimentId: String) =
        fetchExperiment(experimentId)?.let {
            if (isExpired(it)) {
                Logger.tag("Flipper").log("Experiment is expired. Remove from local")
                clearExperiment(it.experimentId)
                null
            } else {
                it
            }
        }

    suspend fun clearExperiment(experimentId: String) {
        dbDao.deleteExperiment(experimentId)
    }

    suspend fun fetchExperiment(experimentId: String) =
        dbDao.getExperiment(experimentId)
            .also {
                if (it != null) {
                    Logger.tag("Flipper").log("Experiment ${it.experimentId} obtained from Room: $it")
                } else {
                    Logger.tag("Flipper").log("Experiment $experimentId doesn't exist in Room")
                }
            }

    /**
     * The row's insertedAt must be in epoch milliseconds to compare with the clock. For example,
     * with insertedAt 1,000 and now 86,401,000, the age is exactly one day, which counts as
     * expired because the check uses >=.
     */
    fun isExpired(experiment: LocalExperiment): Boolean {
        Logger.tag("Flipper").log("Checking if it's expired")
        return System.currentTimeMillis() - experiment.insertedAt >= cacheTimeInMillis
    }

}
