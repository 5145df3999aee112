/*
 * Declares one suspending lookup of an experiment by id, with optional tracking keys; a null
 * result means none was obtained.
 */
package app.flipper

import app.experiment.Experiment

interface FlipperDataSource {
    suspend fun getExperimentFromSession(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): Experiment?
}
