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
import support.newUser
import support.signInFromLauncher
import webview.WebViewFragment

/** A page asks, through the JavaScript bridge, for the wedding details; the dialog opens filled with the served ones. */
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
        val user = newUser(server)
        user.profile.addProperty("countryId", 34)
        user.profile.addProperty("cityId", "41091")
        user.profile.addProperty("cityDesc", "Sevilla")
        user.profile.addProperty("phone", "600123123")
        user.profile.addProperty("weddingDate", "1812801600")
        val activity = signInFromLauncher(user, pageReports = false).also { main = it }.get()
        val tab = showFirstWebTab(activity)

        bridgeOf(tab.getWebView()!!).appShowElnoRia(1, true)
        val form = { (tab.childFragmentManager.findFragmentByTag("ElnoRiaDialog") as ElnoRiaDialog?)?.view }
        val field = { id: Int -> form()!!.findViewById<FormInputView>(id).text }
        idleUntil { form() != null && field(ViewIds.secondInput) == "Sevilla" }

        assertEquals(listOf("06/12/2027", "Sevilla", "600123123"), listOf(ViewIds.firstInput, ViewIds.secondInput, ViewIds.thirdInput).map(field))
        assertEquals(true, form()!!.findViewById<android.view.View>(ViewIds.submitButton).isEnabled)
    }
}
