package net.wellavik.launcher.presentation.screens.main

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import support.idleUntil
import support.pageReportsSession
import support.signInFromLauncher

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
        val main = signInFromLauncher(account, "secret123", pageReports = false, pushToken = true)
        pageReportsSession(main.get(), true)
        val token = app.getKoin().get<PreferencesProvider>().getString(key = "sharedPreferencesToken")!!
        idleUntil { server.store().device(token)?.boundUserId == account.id }

        pageReportsSession(main.get(), false)
        idleUntil { server.store().device(token).boundUserId == null }

        assertFalse(main.get().navigator.isLoggedIn())
        assertNull(server.store().device(token).boundUserId)
        main.pause().stop().destroy()
    }
}
