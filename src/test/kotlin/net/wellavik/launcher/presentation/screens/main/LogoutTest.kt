/*
 * Signs a fresh user in from the launcher with a push token, lets a page report the session so the
 * server binds the device token to that user, then reports a logout and waits for the binding to
 * clear. After closing that main screen, it starts the splash with a launcher intent and builds
 * the main screen the splash asks for, checking that every tab this screen shows has content in
 * its own navigator.
 */
package net.wellavik.launcher.presentation.screens.main

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.MainApplication
import org.junit.After
import android.content.Intent
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import support.idleUntil
import support.pageReportsSession
import support.signInFromLauncher
import support.started

/** A page that reports the user logged out ends the app's session and unbinds the device; the app opened again starts a main screen of its own. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    /**
     * Rows stay on this server between tests, so the account's email carries System.nanoTime to
     * stay unique.
     */
    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun stop() = stopKoin()

    @Test
    fun theLoggedOutReportClearsTheSessionAndUnbindsTheDevice() {
        val account = server.store().addUser("logout${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val main = signInFromLauncher(account, "secret123", pageReports = false, pushToken = true)
        pageReportsSession(main.get(), true)
        // The !! makes the test fail at once if signing in with pushToken = true stored no token.
        val token = app.getKoin().get<PreferencesProvider>().getString(key = "sharedPreferencesToken")!!
        // Binding follows the page's report asynchronously, so the test polls; the safe call
        // covers the device not being registered yet.
        idleUntil { server.store().device(token)?.boundUserId == account.id }

        pageReportsSession(main.get(), false)
        idleUntil { server.store().device(token).boundUserId == null }

        assertFalse(main.get().navigator.isLoggedIn())
        assertNull(server.store().device(token).boundUserId)
        // The first screen is torn down before the relaunch so its work cannot run into the new
        // one.
        main.pause().stop().destroy()

        // Opened again from the launcher in the same process, the new main screen holds its own tabs only.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        // started returns the intent the splash launched for MainActivity, so the new screen gets
        // exactly what a launcher start would give it.
        val again = Robolectric.buildActivity(MainActivity::class.java, started(splash.get(), MainActivity::class.java)).setup()
        idleUntil { again.get().tabLayout.tabCount > 0 }
        assertEquals(again.get().tabLayout.tabCount, again.get().deepNavigator.mainTabsWithContent.size)
        splash.pause().stop().destroy()
        again.pause().stop().destroy()
    }
}
