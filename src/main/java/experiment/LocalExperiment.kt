/*
 * Room row for one experiment assignment, keyed by experimentId, so there is one row per
 * experiment; only experimentId, variantName and insertedAt are non-null.
 */
package experiment

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Experiment")
data class LocalExperiment(
    val bucketingId: String?,
    val bucketingIdType: String?,
    val createdAt: String?,
    @PrimaryKey val experimentId: String,
    val updatedAt: String?,
    val variantId: String?,
    val variantName: String,
    val insertedAt: Long,
)
