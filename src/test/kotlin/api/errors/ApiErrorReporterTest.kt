/*
 * Builds an ApiErrorReporter over a server config and a flag manager, hands it HttpCallSummary
 * values and reads back what Crashlytics recorded, keeping only ReportedApiError entries. Each
 * test first counts the entries already recorded and then looks only past that count, so reports
 * from other calls in the same run don't count.
 */
package api.errors

import android.app.Application
import app.flags.FeatureFlagManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.server.ServerConfigImpl
import featureflags.RemoteConfigFlags
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import reporting.ReportedApiError

/** A failed API call is reported under the kind of call it was, with its user and a cut body. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiErrorReporterTest {

    /**
     * The lazy argument throws if it is ever read, so a test passes only if reporting these calls
     * never reads it.
     */
    private val reporter = ApiErrorReporter(
        ServerConfigImpl("m", "www", "api", "bpapi", RuntimeEnvironment.getApplication(), 0),
        FeatureFlagManager(
            RemoteConfigFlags(FirebaseRemoteConfig.getInstance()),
            featureflags.FeatureFlags(
                null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null,
            ),
            lazy { error("not read") },
            NoExperiments,
            FlipperKaluesProvider(),
        ),
    )

    /**
     * Filters out any other exception Crashlytics recorded, so counts and reports cover API error
     * reports only.
     */
    private fun reported() = FirebaseCrashlytics.getInstance().recordedExceptions.filterIsInstance<ReportedApiError>()

    @Test
    fun failedHomeToolsCallIsReportedAsHomeToolsError() {
        // Counted before the call so drop(before) below skips older reports.
        val before = reported().size
        // The URL starts with the reporter's own home base URL, which makes this a
        // HomeToolsReporter call; the 350-character body shows how the body is cut.
        val summary = HttpCallSummary(
            requestMethod = "GET",
            url = "${reporter.getHomeBaseUrl()}tools/main",
            responseCode = 500,
            responseBody = "x".repeat(350),
        )

        reporter.report(summary, "7")

        // single() fails unless exactly one new report was recorded for the call.
        val report = reported().drop(before).single()
        assertEquals("HomeToolsReporter", report.reporter)
        assertTrue(report.json.contains("\"error_user_id\":\"7\""))
        // 350 characters in, 200 out: the report keeps only the first 200 characters of the body.
        assertTrue(report.json.contains("\"api_error_response_body\":\"${"x".repeat(200)}\""))
    }

    @Test
    fun callsThatNeverGotAnAnswerAreNotReported() {
        val before = reported().size

        // A response code of -2 stands for a call that got no answer, so no report may be added.
        reporter.report(HttpCallSummary(requestMethod = "GET", url = "https://api.nuptials.example/x", responseCode = -2), "7")

        assertEquals(before, reported().size)
    }

    /**
     * Reports every experiment channel as off and drops all tracking, so the flag manager has no
     * experiment to act on.
     */
    private object NoExperiments : flipper.service.FlipperServiceApi {
        override suspend fun isFlipperChannelEnabled(
            experimentId: String, analyticsApiErrorTracking: String?, analyticsBucketingIdNotObtainedTracking: String?,
            nativeApiKey: String?, nativeBucketingIdNotObtainedKey: String?,
        ) = false

        override suspend fun sendExperimentTracking(
            experimentId: String, analyticsApiErrorTracking: String?, analyticsBucketingIdNotObtainedTracking: String?,
            nativeApiKey: String?, nativeBucketingIdNotObtainedKey: String?,
        ) = Unit
    }
}
