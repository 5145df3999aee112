/*
 * Checks that handing the token manager a token other than the one the push app's instance id
 * reports leaves the local API server without a device row for it and never runs the manager's
 * token callback. The test first initialises the push notifications manager so that the named push
 * Firebase app exists. It then builds an HTTP client, a device-auth service aimed at the server's
 * app-users URL and a FirebaseTokenManagerImpl, and passes the token through them. The main looper
 * is idled after each step that posts work, so that the work finishes before the assertions read
 * its effects.
 */
package app.notifications

import android.app.Application
import android.provider.Settings
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.providers.PreferencesProviderImpl
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import config.server.ServerConfigImpl
import deviceauth.HttpDeviceAuthServiceProvider
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import serverkey.ServerConfigKey
import stubs.server.LocalApiServer

/** A push token of another project registers nothing with the device API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenRegistrationTest {

    private val server = LocalApiServer.startShared()
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = PreferencesProviderImpl(context)
    /**
     * Set only by the manager's update callback, so a null here means the callback never ran.
     */
    private var updatedToken: String? = null

    private fun handleToken(token: String) {
        // The device's id, which every Android device has; the host leaves it unset.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "android-id-1")
        val config = ServerConfigImpl("m", "www", "api", "bpapi", context, 0)
        // A fresh koinApplication rather than the global Koin context, so this client is built for
        // this call alone.
        val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
        // Base URL is the app-users URL plus the CORE API version, ending in a slash so relative
        // paths append after it.
        val deviceAuth = HttpDeviceAuthServiceProvider(
            httpClient, "${config.appUsersUrl()}/${config.apiVersions[ServerConfigKey.CORE]}/"
        ).getDeviceAuthService()
        FirebaseTokenManagerImpl(
            context, "8.23.2", GoogleApiAvailability.getInstance(), { updatedToken = it }, preferences, "sharedPreferencesToken"
        ).handleToken(token, deviceAuth)
        // Runs what handleToken posted to the main looper before the caller checks the server.
        ShadowLooper.idleMainLooper()
    }

    private fun pushAppToken(): String {
        PushNotificationsManager().initialize(context)
        // Looked up by the push tag, a name that only exists once initialize has run on the line
        // above.
        val pushApp = FirebaseApp.getInstance(PushNotificationsManager.getPushTag())
        ShadowLooper.idleMainLooper()
        // Reads the task's result directly, which needs the task to be complete; the idle above
        // lets posted work finish first.
        return FirebaseInstanceId.getInstance(pushApp).instanceId.result.token
    }

    @Test
    fun tokenOfAnotherProjectIsIgnored() {
        pushAppToken()

        handleToken("other-project-token")

        // Leaves time for any request sent off the main looper to reach the server before the
        // store is read.
        Thread.sleep(300)
        assertNull(server.store().device("other-project-token"))
        assertNull(updatedToken)
    }
}
