/*
 * Starts the global Koin with the HTTP, OAuth, preferences and tracking library modules and checks
 * that each one's definitions resolve. The Facebook SDK gets an app id, a client token and its
 * initialization before Koin starts. The OAuth managers are resolved with a real activity passed
 * as a parameter. The test then uses the resolved callback manager to show how activity results
 * are routed by request code. Koin is stopped after the test so the next one can start its own.
 */
package com.bravatec.android.lib

import android.app.Activity
import android.content.Intent
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.oauth.di.libOauthModule
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.facebook.FacebookSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class LibraryModulesTest {

    @After
    fun tearDown() {
        // `startKoin` sets the global context, and a second start in a later test would fail while
        // it is still running.
        stopKoin()
    }

    @Test
    fun libraryModulesResolveTheirDefinitions() {
        val context = RuntimeEnvironment.getApplication()
        // The app id and client token are set before `sdkInitialize`, which reads them.
        @Suppress("DEPRECATION")
        FacebookSdk.setApplicationId("1234567890")
        FacebookSdk.setClientToken("token")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(context)
        val koin = startKoin {
            androidContext(context)
            modules(
                httpClientModule(),
                libOauthModule(googleServerClientId = "server-client-id"),
                libPreferencesModule,
                libTrackingModule(),
            )
        }.koin
        // `setup()` takes the activity through create, start and resume, so the managers get a
        // live activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The same instance comes back twice, so `HttpClient` is registered as a single.
        assertSame(koin.get<HttpClient>(), koin.get<HttpClient>())
        assertNotNull(koin.get<PreferencesProvider>())
        assertNotNull(koin.get<AnalyticsUtils>())
        assertNotNull(koin.get<AnalyticsLogger>())
        // `parametersOf` passes the activity to the definition's parameter list; the Google
        // manager below is resolved the same way.
        assertNotNull(koin.get<FacebookManager> { parametersOf(activity) })
        assertNotNull(koin.get<GoogleManager> { parametersOf(activity) })

        // The callback manager hands each activity result to the callback of its request code.
        val callbacks = koin.get<CallbackManager>()
        val results = mutableListOf<Int>()
        callbacks.addCallback(7) { resultCode, _ -> results.add(resultCode) }
        callbacks.onActivityResult(7, Activity.RESULT_OK, Intent())
        // Code 8 has no callback, so this result is dropped.
        callbacks.onActivityResult(8, Activity.RESULT_CANCELED, null)
        callbacks.removeCallback(7)
        // After removal, code 7 no longer reaches the callback, so only the first `RESULT_OK` is
        // recorded.
        callbacks.onActivityResult(7, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(Activity.RESULT_OK), results)
    }
}
