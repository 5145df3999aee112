/*
 * Local store for experiments, whose reads return only unexpired entries.
 */
package flipper.datasource

import experiment.LocalExperiment

interface LocalFlipperDataSource {
    suspend fun saveExperiment(experiment: LocalExperiment)
    suspend fun getNonExpiredExperiment(experimentId: String): LocalExperiment?
}
