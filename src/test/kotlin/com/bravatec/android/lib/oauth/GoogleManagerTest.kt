/*
 * Starts Koin with the OAuth module and asks it for a GoogleManager bound to a Robolectric
 * activity. It then checks that login launches an activity for result and emits nothing until that
 * result comes back. The result goes to the CallbackManager from the same Koin context, which
 * passes it on to the manager. A cancelled sign-in status arrives as a Failure whose error is the
 * login cancellation.
 */
package com.bravatec.android.lib.oauth

import android.app.Activity
import android.content.Intent
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.oauth.di.libOauthModule
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GoogleManagerTest {

    @After
    fun tearDown() {
        // Koin's global context refuses a second start, so each test stops it.
        stopKoin()
    }

    @Test
    fun signInStartsGoogleAndReportsTheResultThroughTheCallbackManager() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(libOauthModule(googleServerClientId = "server-client-id"))
        }.koin
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = koin.get<GoogleManager> { parametersOf(activity) }

        val result = manager.login().test()
        val started = shadowOf(activity).nextStartedActivityForResult
        // This is the same request code fed back to onActivityResult below.
        assertEquals(1000, started.requestCode)
        result.assertNoValues()

        // The user closes the Google sign-in screen.
        val canceled = Intent().putExtra(
            "googleSignInStatus",
            Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED),
        )
        koin.get<CallbackManager>().onActivityResult(1000, Activity.RESULT_CANCELED, canceled)
        // Runs work queued on the main looper, so the result is delivered before the observer is
        // checked.
        ShadowLooper.idleMainLooper()

        result.assertValueCount(1)
        // The single emitted value is cast to Failure to reach its error.
        val error = (result.values().single() as Failure<ErrorResponse>).error
        assertTrue(error.toString(), error is com.bravatec.android.lib.oauth.managers.google.GoogleManagerError.Canceled.Login)
    }
}
