package net.wellavik.planner.multi.auth

import android.app.Application
import auth.flow.AuthOrigin
import auth.flow.AuthRedirect
import auth.flow.AuthState
import auth5.AuthContract
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggle
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggleItem
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import signup.RegisterFragment
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import support.idleUntil
import support.startAuthKoin
import support.tap

/** The auth screen as its contract opens it, through the app's own Koin modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthActivityTest {

    private val server = LocalApiServer.startShared()
    private val onboardingApi = "https://api.nuptials.example/app_users/2.5/"

    private val contract = AuthContract()

    private fun launch(isRegister: Boolean): AuthActivity {
        startAuthKoin(onboardingApi, module { single(named("isFacebookLoginEnabled")) { false } }, di2.vendorModule(onboardingApi) { true })
        val application = RuntimeEnvironment.getApplication()
        val intent = contract.createIntent(application, AuthRedirect(isRegister, null, AuthOrigin.WebOrigin()))
        return Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get().also { idleUntil { true } }
    }

    private fun firstToggleItem(view: android.view.View): GPToggleItem? = view as? GPToggleItem
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstToggleItem(group.getChildAt(it)) } }

    private fun AuthActivity.result(): AuthState? = shadowOf(this).let { contract.parseResult(it.resultCode, it.resultIntent) }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun registeredUserLogsInAndTheScreenReturnsTheSession() {
        val user = server.store().addUser("lara.auth@mail.example", "Secret123", "Lara")
        val activity = launch(isRegister = false)

        activity.findViewById<GPEditText>(R.id.loginEmail).setText(user.email)
        activity.findViewById<GPEditText>(R.id.loginPassword).setText("Secret123")
        tap(activity.findViewById(R.id.loginButton))
        idleUntil { activity.isFinishing }

        val state = activity.result()!!
        assertEquals(user.id.toString(), state.cookies!!.userId)
        assertFalse(state.isRegister)
    }

    @Test
    fun signUpByEmailCreatesTheUserAndTheScreenReturnsTheSession() {
        val activity = launch(isRegister = true)
        val form = activity.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().single()
        idleUntil { form.presenter.country != null }

        activity.findViewById<GPEditText>(R.id.name).setText("Nora Sposa")
        activity.findViewById<GPEditText>(R.id.email).setText("nora.auth@mail.example")
        activity.findViewById<GPEditText>(R.id.password).setText("Secret123")
        tap(firstToggleItem(activity.findViewById<GPToggle>(R.id.roleToggle))!!)
        // The date picker reports the chosen day; the city search reports the chosen city.
        (activity.findViewById<GPDropDown>(R.id.dateSelector).pickerMode as GPDropDownMode.Date).onDateSelected!!(
            Calendar.getInstance().apply { set(2027, Calendar.JUNE, 12) }.timeInMillis
        )
        form.presenter.city = City("1", "Madrid", "1", "Madrid")
        activity.findViewById<GPCheckBox>(R.id.ivLegalConditions).checked = true
        tap(activity.findViewById(R.id.registerButton))
        idleUntil { activity.isFinishing }

        val user = server.store().userByEmail("nora.auth@mail.example")
        val state = activity.result()!!
        assertEquals(user.id.toString(), state.cookies!!.userId)
        assertTrue(state.isRegister)
        assertEquals("12/06/2027", user.profile["weddingDate"].asString)
    }
}
