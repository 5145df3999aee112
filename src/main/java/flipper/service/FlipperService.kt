/*
 * Decides whether the user is in a non-control variant of an experiment. isFlipperChannelEnabled
 * first asks the local source for a non-expired cached experiment and only calls the remote source
 * when none comes back. The remote call in fetch is shared with sendExperimentTracking, which
 * always goes remote whatever the cache holds. Each non-null remote answer is saved locally,
 * stamped with the current time.
 */
package flipper.service

import app.flipper.FlipperDataSource
import app.experiment.Experiment
import experiment.LocalExperiment
import flipper.datasource.LocalFlipperDataSource

/**
 * Reads the user's variant from the local cache while it is fresh, else from the experiments API,
 * and caches what the API answers.
 */
class FlipperService(
    private val remoteDataSource: FlipperDataSource,
    private val localDataSource: LocalFlipperDataSource,
) : FlipperServiceApi {

    override suspend fun isFlipperChannelEnabled(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?,
    ): Boolean {
        // A cached experiment is used as is; the remote source is then never asked.
        val local = localDataSource.getNonExpiredExperiment(experimentId)
        val experiment = local?.toExperiment() ?: fetch(
            experimentId, analyticsApiErrorTracking, analyticsBucketingIdNotObtainedTracking,
            nativeApiKey, nativeBucketingIdNotObtainedKey
        )
        // No experiment from either source counts as disabled; otherwise only a control variant
        // does.
        return experiment != null && !experiment.isControlVariant()
    }

    override suspend fun sendExperimentTracking(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?,
    ) {
        // The returned experiment is dropped; the remote call and the cache write it triggers are
        // the effect.
        fetch(
            experimentId, analyticsApiErrorTracking, analyticsBucketingIdNotObtainedTracking,
            nativeApiKey, nativeBucketingIdNotObtainedKey
        )
    }

    /**
     * Only a non-null answer is saved; a null one leaves the cache as it was.
     */
    private suspend fun fetch(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?,
    ): Experiment? = remoteDataSource.getExperimentFromSession(
        experimentId, analyticsApiErrorTracking, analyticsBucketingIdNotObtainedTracking,
        nativeApiKey, nativeBucketingIdNotObtainedKey
    )?.also { localDataSource.saveExperiment(it.toLocal()) }

    /**
     * insertedAt is the time of saving, not a value from the experiment.
     */
    private fun Experiment.toLocal() = LocalExperiment(
        bucketingId = bucketingId,
        bucketingIdType = bucketingIdType,
        createdAt = createdAt,
        experimentId = experimentId,
        updatedAt = updatedAt,
        variantId = variantId,
        variantName = variantName,
        insertedAt = System.currentTimeMillis(),
    )

    /**
     * Copies every field but insertedAt, which Experiment does not hold.
     */
    private fun LocalExperiment.toExperiment() = Experiment(
        bucketingId, bucketingIdType, createdAt, experimentId, updatedAt, variantId, variantName
    )
}
