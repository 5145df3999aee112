/*
 * Builds a FeatureFlagManager over remote config, a FeatureFlags of nulls, a lazy that throws if
 * read, and an experiments service that reports every experiment off. It then loads the
 * configuration with Play services reported absent. Values published to remote config beforehand
 * are expected not to change the flags: the upgrade comparison keeps its default result and push
 * stays enabled.
 */
package app.flags

import android.app.Application
import android.os.Looper
import com.bravatec.android.lib.base.extensions.AppVersion
import com.bravatec.android.lib.base.extensions.compareVersionTo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import featureflags.RemoteConfigFlags
import flipper.service.FlipperServiceApi
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Without Play services the remote values are not fetched and the flags the splash decides with keep their defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteFlagsTest {

    /**
     * The lazy argument throws IllegalStateException when read, so any path through loadConfig
     * that reads it fails the test.
     */
    private val flags = FeatureFlagManager(
        RemoteConfigFlags(FirebaseRemoteConfig.getInstance()),
        featureflags.FeatureFlags(
            null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null,
        ),
        lazy { error("not read") },
        NoExperiments,
        FlipperKaluesProvider(),
    )

    /**
     * Polls the test observer up to 50 times, idling the main looper and sleeping 20 ms while it
     * has no value, error or completion. It therefore waits about one second at most before
     * assertComplete fails on a stream that is still running.
     */
    private fun loadConfig(playServices: Boolean) {
        val loading = flags.getPlayServicesConfig(playServices).test()
        repeat(50) {
            if (loading.values().isEmpty() && loading.errors().isEmpty() && loading.completions() == 0L) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        loading.assertComplete()
    }

    @Test
    fun withoutPlayServicesTheDefaultsStay() {
        FirebaseRemoteConfig.publish(mapOf("upgrade_minimum_version" to "9.0.0", "deferred_deep_link_enabled" to false))

        loadConfig(playServices = false)

        assertEquals(AppVersion.MAJOR, "8.23.2".compareVersionTo(flags.upgradeIconUrl))
        assertTrue(flags.isPushEnabled())
    }

    /**
     * Reports every experiment channel as disabled and sends no tracking.
     */
    private object NoExperiments : FlipperServiceApi {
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
