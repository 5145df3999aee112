package flipper.event

/**
 * A failure of the experiments service, reported to analytics under [eventName].
 */
sealed class FlipperEvent(val eventName: String) {

    /** The experiments API call failed: [reason] is the kind (Http, Timeout, Connect, Unknown). */
    class ExperimentError(
        key: String,
        localizedMessage: String?,
        type: String,
        code: Int? = null,
        bodyError: String? = null,
        val bucketingId: String?,
    ) : FlipperEvent(key) {
        val reason: String = type
        val message: String = localizedMessage.orEmpty()
        val httpCode: Int? = code
        val errorBody: String? = bodyError
    }

    /** No bucketing id was known, so the experiments API was not called. */
    class NullBucketingId(key: String) : FlipperEvent(key)
}
