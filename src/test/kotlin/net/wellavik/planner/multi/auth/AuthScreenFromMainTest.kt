package net.wellavik.planner.multi.auth

import android.app.Activity
import app.webbridge.JavascriptProxy
import android.content.Intent
import android.view.View
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment as FacebookLogin
import com.google.gson.JsonObject
import android.webkit.CookieManager
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ExpandableListView
import app.homescreen2.HomeScreenFragment
import net.wellavik.launcher.models.MoreMenu
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggle
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggleItem
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import signup.RegisterFragment
import stubs.server.LocalApiServer
import support.idleUntil
import support.onFirstWebPage
import support.pageReportsSession
import support.startTheApp
import support.started
import support.tap
import support.tapText
import support.texts
import support.views
import java.util.Calendar

/** A page's log-in or sign-up request that carries its data opens the native auth screen, whose session signs the main screen in. */
@RunWith(RobolectricTestRunner::class)
class AuthScreenFromMainTest {

    private val server = LocalApiServer.startShared()
    private var main: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        try {
            main?.pause()?.stop()?.destroy()
        } finally {
            stopKoin()
        }
    }

    /** What a page sends with its request: where the user came from, the device's guid and its callback. */
    private val pageData = """{"response":{"referrer":{"section":"tools","url":"https://www.nuptials.example/tools"},"guid":"g-1","callback":"onAuthDone"}}"""

    /** Lets the first web tab's page of [activity] (by default the app started without signing in) ask for the auth screen, and opens it as the main screen asked. */
    private fun openAuthScreen(activity: MainActivity = startTheApp(mapOf("native_homescreen_enabled" to true)).also { main = it }.get(), request: (JavascriptProxy) -> Unit): Pair<MainActivity, AuthActivity> {
        onFirstWebPage(activity) { request(it) }
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(AuthActivity::class.java.name, started.intent.component?.className)
        return activity to Robolectric.buildActivity(AuthActivity::class.java, started.intent).setup().get().also { shadowOf(android.os.Looper.getMainLooper()).idle() }
    }

    /** The auth screen's answer reaches the main screen, as the host hands it back. */
    private fun answer(activity: MainActivity, auth: AuthActivity) {
        idleUntil { auth.isFinishing }
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The main screen that the auth screen's session opens is signed in as [name] once its page reports the session: the home greets the user, the user menu holds the account's rows. */
    private fun assertSignedInAs(activity: MainActivity, name: String) {
        val signedIn = Robolectric.buildActivity(MainActivity::class.java, started(activity, MainActivity::class.java)).setup()
        main?.pause()?.stop()?.destroy()
        main = signedIn
        idleUntil { signedIn.get().tabLayout.tabCount > 0 }
        pageReportsSession(signedIn.get())
        val home = signedIn.get().deepNavigator.getRootScreenOfTab(0) as HomeScreenFragment
        val menu = signedIn.get().findViewById<ExpandableListView>(R.id.menuItems)
        fun rows() = menu.expandableListAdapter?.let { a -> (0 until a.groupCount).map { (a.getGroup(it) as MoreMenu.Item).anchor } }.orEmpty()
        idleUntil { texts(home.requireView()).any { name in it } && "Log out" in rows() }
        assertTrue(texts(home.requireView()).toString(), texts(home.requireView()).any { name in it })
        assertTrue(rows().toString(), "Log out" in rows())
    }

    private fun firstToggleItem(view: View): GPToggleItem = views(view).filterIsInstance<GPToggleItem>().first()

    /** Fills the sign-up form's password, first role, the wedding's day and Madrid as the city (once the form has its country), accepts the terms and signs up. */
    private fun completeSignUp(auth: AuthActivity, form: RegisterFragment) {
        idleUntil { form.presenter.country != null }
        auth.findViewById<GPEditText>(R.id.password).setText("Secret123")
        tap(firstToggleItem(auth.findViewById<GPToggle>(R.id.roleToggle)))
        // The platform's date picker reports the chosen day; the city search lists the served cities.
        (auth.findViewById<GPDropDown>(R.id.dateSelector).pickerMode as GPDropDownMode.Date).onDateSelected!!(
            Calendar.getInstance().apply { set(2027, Calendar.JUNE, 12) }.timeInMillis
        )
        (auth.findViewById<GPDropDown>(R.id.citySelector).pickerMode as GPDropDownMode.Custom).onClick()
        idleUntil { form.childFragmentManager.findFragmentByTag("javaClass")?.view != null }
        val cities = form.childFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment
        cities.requireView().findViewById<EditText>(auth.resources.getIdentifier("input", "id", auth.packageName)).setText("Madr")
        idleUntil { "Madrid" in texts(cities.requireView()) }
        tapText(cities.requireView(), "Madrid")
        auth.findViewById<GPCheckBox>(R.id.ivLegalConditions).checked = true
        tap(auth.findViewById(R.id.registerButton))
    }

    /** Taps the log-in's Facebook button; the user accepts in the Facebook screen, which answers with the session [token]. */
    private fun continueWithFacebook(auth: AuthActivity, token: String) {
        tap(auth.findViewById(R.id.loginFacebook))
        idleUntil { shadowOf(auth).peekNextStartedActivityForResult() != null }
        val login = shadowOf(auth).nextStartedActivityForResult
        val request = login.intent.getBundleExtra(FacebookLogin.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(FacebookLogin.EXTRA_REQUEST)!!
        val accessToken = AccessToken(token, request.applicationId, "fb-user-5", request.permissions, null, null, null, null, null, null)
        shadowOf(auth).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, accessToken)))
    }

    @Test
    fun aPagesSignUpRequestOpensTheNativeSignUpWhoseNewAccountSignsTheMainScreenIn() {
        val (activity, auth) = openAuthScreen { it.openSignUp(pageData) }
        val form = auth.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().single()
        idleUntil { form.presenter.country != null }
        // The fields say what they are for; the password is masked, with its eye.
        val fields = listOf(R.id.name, R.id.email, R.id.password).map { auth.findViewById<GPEditText>(it) }
        assertEquals(listOf("Name and surname", "Email", "Password"), fields.map { it.inputView.hint?.toString() })
        assertTrue(fields[2].inputView.transformationMethod is PasswordTransformationMethod && fields[2].viewBinding.rightIcon.visibility == View.VISIBLE)

        // A name shorter than the form's minimum of 3 characters is refused with what the check asks.
        val name = auth.findViewById<GPEditText>(R.id.name)
        name.setText("No")
        tap(auth.findViewById(R.id.registerButton))
        assertEquals("The name must have at least 3 characters", name.error)
        assertEquals(View.VISIBLE, name.viewBinding.errorContainer.visibility)
        // Typing the name clears its error.
        name.inputView.setText("Nora Sposa")
        assertEquals(null, name.error)
        assertEquals(View.GONE, name.viewBinding.errorContainer.visibility)
        auth.findViewById<GPEditText>(R.id.email).setText("nora.auth@mail.example")
        completeSignUp(auth, form)
        answer(activity, auth)

        val user = server.store().userByEmail("nora.auth@mail.example")
        assertEquals("12/06/2027", user.profile["weddingDate"].asString)
        // The sign-up's internal tracking reached the server.
        assertTrue(server.store().trackings().any { it.toString().contains("nora.auth@mail.example") })
        assertTrue(CookieManager.getInstance().getCookie("https://www.nuptials.example").contains("USER_ID=${user.id}"))
        assertSignedInAs(activity, "Nora")
    }

    @Test
    fun aPagesLogInRequestOpensTheNativeLogInWhoseSessionSignsTheMainScreenIn() {
        val user = server.store().addUser("lara.auth${System.nanoTime()}@mail.example", "Secret123", "Lara")
        val (activity, auth) = openAuthScreen { it.openLogin(pageData) }

        auth.findViewById<GPEditText>(R.id.loginEmail).setText(user.email)
        auth.findViewById<GPEditText>(R.id.loginPassword).setText("Secret123")
        tap(auth.findViewById(R.id.loginButton))
        answer(activity, auth)

        assertTrue(CookieManager.getInstance().getCookie("https://www.nuptials.example").contains("USER_ID=${user.id}"))
        assertSignedInAs(activity, "Lara")
    }

    @Test
    fun aFacebookLogInOfAnUnlinkedAccountSignsUpWithItsFacebookNameAndEmailAndHerNextFacebookLogInSignsHerIn() {
        server.store().table("facebookUsers").insert(JsonObject().apply {
            addProperty("token", "fb-auth-token")
            addProperty("name", "Pia Fb")
            addProperty("email", "pia.fb@mail.example")
        }, "id")
        val (activity, auth) = openAuthScreen { it.openLogin(pageData) }
        // The user accepts in the Facebook screen with an account no user here is linked to.
        continueWithFacebook(auth, "fb-auth-token")

        idleUntil { auth.supportFragmentManager.fragments.any { it is RegisterFragment } && auth.findViewById<GPEditText>(R.id.email)?.getText() == "pia.fb@mail.example" }
        assertEquals(listOf("Pia Fb", "pia.fb@mail.example"), listOf(R.id.name, R.id.email).map { auth.findViewById<GPEditText>(it).getText() })
        completeSignUp(auth, auth.supportFragmentManager.fragments.filterIsInstance<RegisterFragment>().single())
        answer(activity, auth)
        assertSignedInAs(activity, "Pia")

        // Her page reports her logged out, then asks for the log-in; "Continue with Facebook" signs her account in again.
        pageReportsSession(main!!.get(), logged = false)
        val (again, login) = openAuthScreen(main!!.get()) { it.openLogin(pageData) }
        continueWithFacebook(login, "fb-auth-token")
        answer(again, login)
        assertSignedInAs(again, "Pia")
    }

    @Test
    fun theLogInsForgottenPasswordSendsTheRecoveryEmail() {
        val user = server.store().addUser("rita.auth${System.nanoTime()}@mail.example", "Secret123", "Rita")
        val (_, auth) = openAuthScreen { it.openLogin(pageData) }

        tap(auth.findViewById(R.id.loginResetPassword))
        val started = shadowOf(auth).nextStartedActivityForResult
        assertEquals(ResetPasswordActivity::class.java.name, started.intent.component?.className)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, started.intent).setup().get()
        reset.findViewById<GPEditText>(R.id.resetEmail).setText(user.email)
        tap(reset.findViewById(R.id.submit))

        idleUntil { shadowOf(reset).resultCode == Activity.RESULT_OK }
        assertEquals(user.email, shadowOf(reset).resultIntent.getStringExtra("email"))
        assertEquals(user.id, server.store().table("passwordRecoveries").all().single { it["email"].asString == user.email }["userId"].asInt)
    }
}
