/*
 * Room access to the Experiment table, keyed by experimentId for save, delete and lookup.
 */
package flipper.datasource

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import experiment.LocalExperiment

@Dao
interface ExperimentDao {

    /**
     * Inserts the row, or updates it if it conflicts on its primary key.
     */
    @Upsert
    suspend fun saveExperiment(experiment: LocalExperiment)

    @Query("DELETE FROM Experiment WHERE experimentId = :experimentId")
    suspend fun deleteExperiment(experimentId: String)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Experiment WHERE experimentId = :experimentId")
    suspend fun getExperiment(experimentId: String): LocalExperiment?

}
