package net.wellavik.launcher.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalApiServer
import support.idleUntil
import support.pageReportsSession
import support.signInFromLauncher

/** A signed-in user's app session is tracked on the device API when the app goes to the background. */
@RunWith(RobolectricTestRunner::class)
class AppSessionTrackingTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    @Test
    fun theSessionOfAUserSignedInThroughTheAppIsTrackedWhenItGoesToTheBackground() {
        val user = server.store().addUser("sessions${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val main = signInFromLauncher(user, "secret123", pageReports = false, pushToken = true)
        pageReportsSession(main.get(), true)
        val before = server.store().appSessions().size

        main.pause().stop()

        idleUntil { server.store().appSessions().size > before }
        val session = server.store().appSessions().drop(before).single()
        assertEquals(user.id.toString(), session["id_item"].asString)
        // The device's binding to the user is a request of its own, which may land after the session's.
        val device = server.store().device(session["device_token"].asString)
        idleUntil { device.boundUserId != null }
        assertEquals(user.id, device.boundUserId)
        main.destroy()
    }
}
