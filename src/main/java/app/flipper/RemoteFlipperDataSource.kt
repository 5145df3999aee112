/*
 * Fetches an experiment over Retrofit using a session bucketing id, and reports every path that
 * does not produce one to injected analytics and native tracking callbacks.
 * getExperimentFromSession drives the flow: it reads the id from the provider, builds the API
 * service, calls it, and returns the experiment. A missing id, a null result or any throwable is
 * routed to one of two reporting helpers, and the lookup yields null. reportExperimentError
 * classifies the throwable into an error event. reportNullBucketingId handles both the no-id case
 * and the null-result case.
 */
package app.flipper

import app.experiment.Experiment
import experiment.ExperimentInput
import flipper.event.FlipperEvent
import experiments.api.ExperimentApi
import network.client.ServiceFactory
import retrofit2.HttpException
import timber.log.Timber
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException

class RemoteFlipperDataSource constructor(
    private val httpClient: ServiceFactory,
    private val baseUrl: String,
    private val sessionBucketingIdProvider: () -> String?,
    private val userBucketingIdProvider: () -> String?,
    private val trackInAnalytics: (trackingId: String) -> Unit,
    private val trackInNativeError: (providerEvent: FlipperEvent) -> Unit,
    private val trackInNativeOk: (key: String, props: Map<String, Serializable>) -> Unit
) : FlipperDataSource {

    /**
     * Returns non-null only when the id is present, the call completes and its result is non-null;
     * e.g. the provider returns null → the API is skipped, reportNullBucketingId fires and the
     * result is null.
     */
    override suspend fun getExperimentFromSession(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): Experiment? {
        val bucketingIdSession = sessionBucketingIdProvider()
        if (bucketingIdSession != null) {
            try {
                Timber.tag("Flipper").d("Request experiment from remote: Bucketing id: $bucketingIdSession (session type). Experiment id: $experimentId")
                // A fresh service is created from the factory and baseUrl on every lookup.
                val experimentApi = createService()
                val params = ExperimentInput(bucketingIdSession)
                // The bucketing id is passed both directly and wrapped in ExperimentInput.
                val ret = experimentApi.getExperiment(experimentId, bucketingIdSession, params)
                // Success is tracked as soon as the call returns and before the null check, so a
                // null experiment gets both this ok event and the null-bucketing-id report below.
                trackInNativeOk("${nativeApiKey}_ok", mapOf())
                // A null experiment is reported the same way as a missing bucketing id
                if (ret != null) {
                    return ret
                }
            } catch (t: Throwable) {
                // Any throwable from the request or from the ok tracking lands here and ends the
                // lookup with null, skipping the null-id report.
                reportExperimentError(t, experimentId, bucketingIdSession, analyticsApiErrorTracking, nativeApiKey)
                return null
            }
        }
        // Reached when no id was obtained or the API returned null; the try catches a tracking
        // callback that throws.
        try {
            reportNullBucketingId(experimentId, analyticsBucketingIdNotObtainedTracking, nativeBucketingIdNotObtainedKey)
            return null
        } catch (t: Throwable) {
            // A failure while reporting is itself reported as an experiment error, with
            // bucketingIdSession possibly null.
            reportExperimentError(t, experimentId, bucketingIdSession, analyticsApiErrorTracking, nativeApiKey)
            return null
        }
    }

    /**
     * Builds the ExperimentApi proxy for baseUrl through the injected factory.
     */
    private fun createService(): ExperimentApi {
        return httpClient
            .create(ExperimentApi::class.java, baseUrl)
    }

    /**
     * Analytics is hit whenever a template is given, but the native event is built only when
     * nativeApiErrorKey is non-null, so passing null switches either channel off.
     */
    private fun reportExperimentError(t: Throwable, experimentName: String, bucketingIdSession: String?, analyticsApiErrorTrackingId: String?, nativeApiErrorKey: String?) {
        analyticsApiErrorTrackingId?.let {
            // The template takes the bucketing id, then the experiment id; e.g. "%s:%s" with "b1"
            // and "exp" gives "b1:exp".
            trackInAnalytics(
                String.format(analyticsApiErrorTrackingId, bucketingIdSession, experimentName)
            )
        }
        var event: FlipperEvent? = null
        // Only HttpException carries a status code and error body; timeouts, connection failures
        // and all other throwables are labelled Timeout, Connect or Unknown.
        when (t) {
            is HttpException -> {
                // response() may be null, so the error body is read through safe calls and can end
                // up null.
                val res = t.response()
                Timber.tag("Flipper")
                    .d("Experiment fails (session type): HttpException: $t, Response: $res")
                if (nativeApiErrorKey != null) {
                    event = FlipperEvent.ExperimentError(
                        key = "$nativeApiErrorKey",
                        localizedMessage = t.localizedMessage,
                        type = "Http",
                        code = t.code(),
                        bodyError = res?.errorBody()?.string(),
                        bucketingId = bucketingIdSession
                    )
                }
            }
            is SocketTimeoutException -> {
                Timber.tag("Flipper")
                    .d("Experiment fails (session type): SocketTimeoutException: ${t.localizedMessage}.")
                if (nativeApiErrorKey != null) {
                    event = FlipperEvent.ExperimentError(
                        key = "$nativeApiErrorKey",
                        localizedMessage = t.localizedMessage,
                        type = "Timeout",
                        bucketingId = bucketingIdSession
                    )
                }
            }
            is ConnectException -> {
                Timber.tag("Flipper")
                    .d("Experiment fails (session type): ConnectException: ${t.localizedMessage}.")
                if (nativeApiErrorKey != null) {
                    event = FlipperEvent.ExperimentError(
                        key = "$nativeApiErrorKey",
                        localizedMessage = t.localizedMessage,
                        type = "Connect",
                        bucketingId = bucketingIdSession
                    )
                }
            }
            else -> {
                Timber.tag("Flipper")
                    .d("Experiment fails (session type): $t")
                if (nativeApiErrorKey != null) {
                    event = FlipperEvent.ExperimentError(
                        key = "$nativeApiErrorKey",
                        localizedMessage = t.localizedMessage,
                        type = "Unknown",
                        bucketingId = bucketingIdSession
                    )
                }
            }
        }

        // Sent at most once, after classification; stays null when no native key was given.
        event?.let { trackInNativeError(it) }
    }

    /**
     * "null" as text fills the template's bucketing-id slot; e.g. "%s:%s" with "exp" gives
     * "null:exp".
     */
    private fun reportNullBucketingId(experimentName: String, analyticsBucketingIdError: String?, nativeBucketingIdErrorKey: String?) {
        Timber.tag("Flipper")
            .d("Request experiment from remote (session type): Bucketing id is null, so we avoid call to Flipper. Experiment id: $experimentName")

        analyticsBucketingIdError?.let { trackInAnalytics(String.format(analyticsBucketingIdError, "null", experimentName)) }
        nativeBucketingIdErrorKey?.let { trackInNativeError(FlipperEvent.NullBucketingId(key = nativeBucketingIdErrorKey)) }
    }
}
