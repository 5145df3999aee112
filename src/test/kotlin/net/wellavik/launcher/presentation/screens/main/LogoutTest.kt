package net.wellavik.launcher.presentation.screens.main

import app.webbridge.JavascriptProxy
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.UserSession
import support.showFirstWebTab
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment

/** A page that reports the user logged out ends the app's session and unbinds the device. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun stop() = stopKoin()

    @Test
    fun theLoggedOutReportClearsTheSessionAndUnbindsTheDevice() {
        val account = server.store().addUser("logout${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val token = "device-${System.nanoTime()}"
        server.store().deviceOrNew(token).boundUserId = account.id
        val user = app.getKoin().get<UserSession>().user
        user.isLogged = true
        user.userId = account.id.toString()
        user.deviceToken = token
        app.getKoin().get<PreferencesProvider>().putBoolean(key = "PREFERENCE_KEY_IS_LOGGED_KEY", value = true)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        val page = showFirstWebTab(activity).getWebView()!!
        val bridge = shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy

        bridge.isLogged("false")
        idleUntil { server.store().device(token).boundUserId == null }

        assertFalse(user.isLogged)
        assertFalse(activity.navigator.isLoggedIn())
        assertNull(server.store().device(token).boundUserId)
    }
}
