package flipper.service

/**
 * The experiments (Flipper) service: which variant of an experiment this user is bucketed into.
 * The tracking arguments name the analytics events and native keys to report failures with.
 */
interface FlipperServiceApi {

    /** True when the user is in a variant of the experiment other than its control. */
    suspend fun isFlipperChannelEnabled(
        experimentId: String,
        analyticsApiErrorTracking: String? = null,
        analyticsBucketingIdNotObtainedTracking: String? = null,
        nativeApiKey: String? = null,
        nativeBucketingIdNotObtainedKey: String? = null,
    ): Boolean

    /** Asks the experiments API for the user's variant, so the bucketing is made and tracked. */
    suspend fun sendExperimentTracking(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?,
    )
}
