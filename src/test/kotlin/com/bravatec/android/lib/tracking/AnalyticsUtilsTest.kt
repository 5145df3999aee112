/*
 * Registers two recording TrackingLibrary instances with the tracking module. It checks that
 * AnalyticsUtils hands each tracked event to both libraries, in the order tracked, with its values
 * or null. With the debug flag on, each event also shows a toast, which Robolectric counts.
 */
package com.bravatec.android.lib.tracking

import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.Serializable

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AnalyticsUtilsTest {

    /**
     * Keeps every track call as an event-and-values pair and ignores consent changes.
     */
    private class RecordingLibrary : TrackingLibrary {
        val events = mutableListOf<Pair<String, Map<String, Serializable>?>>()
        override fun changePrivacyConsent(consent: Boolean) = Unit
        override fun track(event: String, eventValues: Map<String, Serializable>?) {
            events.add(event to eventValues)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eachEventReachesEveryRegisteredLibrary() {
        val first = RecordingLibrary()
        val second = RecordingLibrary()
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(libTrackingModule(listOf(first, second), debugEventTrack = true))
        }.koin

        val analytics = koin.get<AnalyticsUtils>()
        analytics.track("guest_added", mapOf("count" to 2))
        // Tracked without values, so both libraries receive null rather than an empty map.
        analytics.track("budget_opened")

        // Int is Serializable, so this expected map compares equal to the one tracked above.
        val expected = listOf("guest_added" to mapOf<String, Serializable>("count" to 2), "budget_opened" to null)
        assertEquals(expected, first.events)
        assertEquals(expected, second.events)
        // With debug tracking on, each event is also shown on screen.
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
