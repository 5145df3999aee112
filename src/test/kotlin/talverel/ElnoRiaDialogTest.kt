package talverel

import app.resources.attrs.ViewIds
import net.wellavik.planner.ui.views.forminput.FormInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import support.bridgeOf
import support.showFirstWebTab
import stubs.server.LocalApiServer
import support.idleUntil
import support.signUpByEmail
import support.startTheApp
import java.util.Calendar
import webview.WebViewFragment

/** A page asks, through the JavaScript bridge, for the wedding details; the dialog opens filled with the served ones, those the couple gave at sign-up. */
@RunWith(RobolectricTestRunner::class)
class ElnoRiaDialogTest {

    private val server = LocalApiServer.startShared()

    private var main: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    @Test
    fun thePagesBridgeCallOpensTheDialogWithTheServedDetails() {
        // A couple who signed up in the app: the day kept as the sign-up sends it (19/06/2027), the city as its id.
        val email = "sara${System.nanoTime()}@mail.example"
        val activity = startTheApp(pushToken = false) { signUpByEmail(it, email, Calendar.getInstance().apply { set(2027, Calendar.JUNE, 19) }) }
            .also { main = it }.get()
        server.store().userByEmail(email).profile.addProperty("phone", "600123123")
        val tab = showFirstWebTab(activity)

        bridgeOf(tab.getWebView()!!).appShowElnoRia(1, true)
        val form = { (tab.childFragmentManager.findFragmentByTag("ElnoRiaDialog") as ElnoRiaDialog?)?.view }
        val field = { id: Int -> form()!!.findViewById<FormInputView>(id).text }
        idleUntil { form() != null && field(ViewIds.secondInput) == "Chicago" }

        assertEquals(listOf("06/19/2027", "Chicago", "600123123"), listOf(ViewIds.firstInput, ViewIds.secondInput, ViewIds.thirdInput).map(field))
        assertEquals(true, form()!!.findViewById<android.view.View>(ViewIds.submitButton).isEnabled)
    }
}
