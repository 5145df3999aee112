package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import deviceauth.DeviceAuthServiceProvider
import deviceauth.HttpDeviceAuthServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import session.UserSessionImpl
import stubs.server.LocalApiServer

/** When the app's last activity stops, the app session is tracked for the device on the device API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppSessionTrackingTest {

    private val server = LocalApiServer.startShared()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun appGoingToBackgroundTracksTheSession() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(libPreferencesModule, httpClientModule(), module {
                single<DeviceAuthServiceProvider> {
                    HttpDeviceAuthServiceProvider(get<HttpClient>(), "https://api.nuptials.example/app_users/2.5/")
                }
            })
        }.koin
        koin.get<PreferencesProvider>().putString(key = "sharedPreferencesToken", value = "session-token-1")
        val userSession = UserSessionImpl().apply {
            setCustomUserId("android-id-2")
            user.userId = "42"
        }
        val tracker = ActivityLifecycleTracker(userSession)
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        tracker.onActivityResumed(activity)
        tracker.onActivityStopped(activity)

        val device = (1..50).firstNotNullOfOrNull {
            server.store().device("session-token-1")?.takeIf { it.appSessions > 0 } ?: run { Thread.sleep(100); null }
        }
        assertEquals(1, device?.appSessions)
        assertEquals("8.23.2", device?.version)
    }
}
