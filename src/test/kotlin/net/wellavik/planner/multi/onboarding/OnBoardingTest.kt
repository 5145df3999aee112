/*
 * Drives first-run onboarding the way the app reaches it. launch starts the splash with
 * ACTION_MAIN, waits for the intent the splash starts, and builds the onboarding activity from it.
 * Tests then tap through the home, log-in, reset and sign-up forms. They check the dialogs, the
 * view model's state and the rows the local API server records. Server answers come from other
 * threads, so await keeps running queued main-looper work until a condition holds. Koin's global
 * context is stopped after every test, so the next launch can start it again.
 */
package net.wellavik.planner.multi.onboarding

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.R
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalApiServer
import support.signUpByEmail
import support.touchThroughWindow
import support.tap
import support.views
import java.util.Calendar
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState

/** First-run onboarding as the app's start opens it: the manifest's Application and its Koin graph, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    /**
     * Every test reads and writes this server's store. Each test uses its own email, so users
     * added by one test do not meet another's.
     */
    private val server = LocalApiServer.startShared()

    /** The splash opens onboarding on a first run, once it has set up the remote flags. */
    private fun launch(): OnBoardingActivity {
        // setup() runs the splash through create, start and resume. The splash starts the next
        // screen only later, hence the poll below.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // peekNextStartedActivity leaves the intent queued, so the next line can take it with
        // nextStartedActivity.
        await { shadowOf(splash).peekNextStartedActivity() != null }
        // The started intent, extras included, builds the onboarding activity. Idling afterwards
        // runs the work its resume posted.
        return Robolectric.buildActivity(OnBoardingActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get().also { idle() }
    }

    /**
     * Robolectric's paused main looper runs posted work only when idled. Each wait in these tests
     * ends with this call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        // The deadline is 10 seconds of wall clock from the first check. A condition that is
        // already true returns before any sleep.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails with "timed out" once the deadline has passed without the condition holding.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The 20 ms sleep gives background threads time to answer. The idle that follows runs
            // what they posted to the main thread.
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * The log-in entry is looked up by id inside the home view rather than through the binding.
     */
    private fun OnBoardingActivity.openLogin() = tap(binding.homeView.findViewById(R.id.homeLogin))

    /**
     * Opens the log-in form first, so the email and password setters act on the form being shown,
     * then submits it.
     */
    private fun OnBoardingActivity.logIn(email: String, password: String) {
        openLogin()
        binding.login.email = email
        binding.login.password = password
        tap(binding.login.viewBinding.loginSubmit)
    }

    /**
     * Stops the Koin context started by the app, so the next test's launch does not meet it
     * already running.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun wrongPasswordShowsTheBadCredentialsDialog() {
        // The user is registered with Secret123, so the attempt below differs from a valid log-in
        // only in the password.
        server.store().addUser("pia.onb@mail.example", "Secret123", "Pia")
        val activity = launch()

        activity.logIn("pia.onb@mail.example", "Wrong1234")

        // The dialog shows only after the server answers, so the test polls. Its message is then
        // read from the platform's message view.
        await { ShadowDialog.getLatestDialog() != null }
        val message = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)
        assertEquals(activity.getString(R.string.login_bad_credentials), message.text.toString())
    }

    @Test
    fun firstRunShowsTheIntroPagesAndTheSignInChoices() {
        val activity = launch()

        // The intro pager has more than one page, the home choices are visible and the sign-up
        // steps are gone.
        assertTrue(activity.binding.viewPager.adapter!!.count > 1)
        assertEquals(android.view.View.VISIBLE, activity.binding.homeView.visibility)
        assertEquals(android.view.View.GONE, activity.binding.signupStepsHomeView.visibility)
    }

    @Test
    fun invalidEmailIsRefusedOnTheForm() {
        val activity = launch()
        // Requests already served, such as those made during launch, are counted. Only requests
        // made after this point are checked below.
        val served = server.store().requests().size

        activity.logIn("not-an-email", "Secret123")

        assertEquals(activity.getString(R.string.email_validation_error), activity.binding.login.emailError)
        // No sign-in request reaches the server, because the form rejects the malformed email
        // before any call.
        assertTrue(server.store().requests().drop(served).none { "auth/signin" in it })

        // The eye shows the typed password at the first tap and masks it again at the second.
        val password = activity.binding.login.viewBinding.loginPassword.viewBinding
        // A null transformation method shows the text as typed. A PasswordTransformationMethod
        // masks it again.
        tap(password.rightIcon)
        assertEquals(null, password.input.transformationMethod)
        tap(password.rightIcon)
        assertTrue(password.input.transformationMethod is android.text.method.PasswordTransformationMethod)
    }

    @Test
    fun passwordResetSendsTheRecoveryRequest() {
        val user = server.store().addUser("rita.onb@mail.example", "Secret123", "Rita")
        val activity = launch()
        activity.openLogin()
        activity.binding.login.email = user.email
        tap(activity.binding.login.viewBinding.loginResetPassword)

        // The forgot-password tap opens the reset form with the log-in form's email.
        assertEquals(user.email, activity.binding.resetPassword.email)
        tap(activity.binding.resetPassword.viewBinding.reset)

        // Waits for the view model to report PasswordRecovered for this email. Content is compared
        // by the value it wraps.
        await { (activity.viewModel.viewState.value as? ViewState.Content<*>)?.value == HomeState.PasswordRecovered(user.email) }
        // The server holds a recovery row for that email once the reset request has been served.
        assertTrue(server.store().table("passwordRecoveries").all().any { it["email"].asString == user.email })
    }

    @Test
    fun signUpByEmailCreatesTheUserAndReachesTheMainScreen() {
        val activity = launch()
        // Calendar months are constants. June with day 12 and 2027 gives the date the server is
        // later checked to hold as 12/06/2027.
        signUpByEmail(activity, "sara.onb@mail.example", Calendar.getInstance().apply { set(2027, Calendar.JUNE, 12) }) {
            // Step 2 offers one back control, the word Back; a finger on it goes back one step, to step 1 as it was filled.
            val back = activity.getString(R.string.p05_back)
            // Collects every shown view in the window whose description or text is the Back
            // string. A second back control would make the next assertion fail.
            val backs = views(activity.window.decorView).filter { it.isShown && (it.contentDescription == back || (it as? TextView)?.text == back) }
            assertEquals(listOf(activity.binding.ghostBack), backs)
            // Delivers the touch through the window to the ghostBack view rather than calling its
            // click directly.
            touchThroughWindow(activity.binding.ghostBack)
            // Step 1 must have an on-screen rectangle, not only a visible flag, while step 2 is
            // hidden.
            assertTrue(!activity.binding.registerStep2.isShown && activity.binding.registerStep1.getGlobalVisibleRect(Rect()))
            assertEquals("Sara Novia", activity.binding.registerStep1.name)
            tap(activity.binding.registerStep1.viewBinding.nextButton)
            // Moves forward again and waits until step 2 shows with the view model idle. Sign-up
            // then goes on from the state it left.
            await { activity.binding.registerStep2.isShown && activity.viewModel.viewState.value.let { it is ViewState.Content<*> && it.value == HomeState.Idle } }
        }

        // The onboarding activity finishes once sign-up is done. The next activity it started is
        // the main screen.
        await { activity.isFinishing }
        assertEquals("net.wellavik.launcher.presentation.screens.main.MainActivity", shadowOf(activity).nextStartedActivity?.component?.className)
        val user = server.store().userByEmail("sara.onb@mail.example")
        assertEquals("Sara Novia", user.name)
        // The wedding date reaches the server's profile as day/month/year.
        assertEquals("12/06/2027", user.profile["weddingDate"].asString)
    }
}
