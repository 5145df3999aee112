package net.wellavik.planner.multi.auth

import android.app.Activity
import android.content.Intent
import android.webkit.CookieManager
import app.ui.toast.Event
import config.server.ServerConfig
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import support.idleUntil

/** The main screen opens the auth screen on a log-in or sign-up request and puts the returned session on the web host. */
@RunWith(RobolectricTestRunner::class)
class AuthScreenFromMainTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    @Test
    fun signUpRequestOpensTheAuthScreenAndItsSessionReachesTheWebHost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.viewModel.authResultEvent.value = Event(Triple(true, AuthJsGatewayData(), "menu"))
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthActivity::class.java.name, request.intent.component?.className)
        assertTrue(request.intent.getBooleanExtra("isRegister", false))

        val session = Cookies("sess-1", null, null, null, "77", "1")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("resultAuthCookies", session))
        val web = GlobalContext.get().get<ServerConfig>().webBaseUrl()
        assertTrue(CookieManager.getInstance().getCookie(web).contains("USER_ID=77"))
    }
}
