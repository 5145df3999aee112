/*
 * Starts the onboarding activity directly under the manifest's Application and runs its paths
 * against the local API server: email log-in, Facebook and Google sign-in, the country picker and
 * the terms check box. Social sign-in works by catching the activity the app starts for a result
 * and answering it through Robolectric with a built token, so no provider screen runs. Server rows
 * seeded first decide the outcome. A socialAccounts row links a token to a user, while a
 * facebookUsers row alone leaves the account unlinked. Koin is stopped after each test.
 */
package onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.gson.JsonObject
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import org.robolectric.shadows.ShadowDialog
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.webkit.CookieManager
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import support.idleUntil
import java.time.Duration

/** Onboarding as the app's start opens it: the manifest's Application and its Koin graph, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingAppStartTest {

    /**
     * Each test seeds its own rows with distinct emails and tokens.
     */
    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    /**
     * No splash runs first here. Idling after setup runs the work the activity queued at resume.
     */
    private fun launch() = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Buttons ignore taps within a second of the last one; a design-system button takes the tap on its inner view. */
    private fun tap(view: View) {
        // Advancing the paused clock by two seconds before each tap keeps successive taps in a
        // test out of each other's one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        (if (view is GPButton) view.getChildAt(0) else view).performClick()
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registeredUserLogsInAndReachesTheMainScreen() {
        // The password matches the one typed below, so the log-in succeeds.
        server.store().addUser("lena.start@mail.example", "Secret123", "Lena")
        val activity = launch()

        tap(activity.binding.homeView.findViewById(R.id.homeLogin))
        activity.binding.login.email = "lena.start@mail.example"
        activity.binding.login.password = "Secret123"
        tap(activity.binding.login.viewBinding.loginSubmit)

        // The activity finishes once log-in succeeds. nextStartedActivity then names the main
        // screen.
        idleUntil { activity.isFinishing }
        assertEquals(
            "net.wellavik.launcher.presentation.screens.main.MainActivity",
            shadowOf(activity).nextStartedActivity?.component?.className
        )
    }

    @Test
    fun facebookSignInHandsItsTokenToSignIn() {
        val user = server.store().addUser("nora.fb@mail.example", "Secret123", "Nora")
        // Links fb-start-token to Nora's email, so the Facebook sign-in finds an existing user.
        server.store().table("socialAccounts").insert(JsonObject().apply {
            addProperty("token", "fb-start-token")
            addProperty("email", user.email)
        }, "id")
        val activity = launch()

        signInWithFacebook(activity, "fb-start-token")

        idleUntil { activity.isFinishing }
        // The session reaches the web layer as a USER_ID cookie for the site, holding the server's
        // id for the user.
        assertTrue(CookieManager.getInstance().getCookie("https://www.nuptials.example").contains("USER_ID=${user.id}"))
    }

    @Test
    fun facebookSignInOfAnUnlinkedAccountOpensTheSignUpWithItsFacebookNameAndEmail() {
        // Only a facebookUsers row exists for this token, with no socialAccounts link. The sign-in
        // therefore has no user to log in and goes to sign-up.
        server.store().table("facebookUsers").insert(JsonObject().apply {
            addProperty("token", "fb-new-token")
            addProperty("name", "Olga Fb")
            addProperty("email", "olga.fb@mail.example")
        }, "id")
        val activity = launch()

        signInWithFacebook(activity, "fb-new-token")

        val step1 = activity.binding.registerStep1
        // Polls until step 1's email is filled from the Facebook profile; the name is checked
        // alongside it.
        idleUntil { step1.email.isNotEmpty() }
        assertEquals(listOf("Olga Fb", "olga.fb@mail.example"), listOf(step1.name, step1.email))
        assertEquals(View.VISIBLE, step1.visibility)
    }

    /** Taps the Facebook button; the user accepts in the Facebook screen, which answers with the session [token]. */
    private fun signInWithFacebook(activity: OnBoardingActivity, token: String) {
        val facebook = activity.binding.homeView.findViewById<View>(R.id.homeFacebookSignin)
        // The button must be visible for the tap to be meaningful.
        assertEquals(View.VISIBLE, facebook.visibility)
        tap(facebook)
        // Waits for the activity the tap started for a result and takes its intent.
        val login = idleUntilStarted(activity)
        assertEquals(FacebookActivity::class.java.name, login.intent.component?.className)
        // The Facebook SDK puts its LoginClient.Request in the intent. Its application id and
        // permissions are reused so the token matches the request.
        val request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val accessToken = AccessToken(token, request.applicationId, "fb-user-9", request.permissions, null, null, null, null, null, null)
        // The answer carries a token result for that request under the Facebook login screen's
        // result key.
        val answer = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, accessToken))
        // Delivers the answer as RESULT_OK to the original request, as if the Facebook screen had
        // finished.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, answer)
    }

    @Test
    fun googleSignInFromTheLogInFormHandsItsTokenToSignIn() {
        val user = server.store().addUser("gala.google@mail.example", "Secret123", "Gala")
        server.store().table("socialAccounts").insert(JsonObject().apply {
            addProperty("token", "google-start-token")
            addProperty("email", user.email)
        }, "id")
        val activity = launch()
        tap(activity.binding.homeView.findViewById(R.id.homeLogin))

        // The Google button sits in the log-in form, so the form is opened first.
        tap(activity.binding.login.viewBinding.loginGoogleSignin)

        // The user picks an account in the Google screen, which answers with its id token.
        val signIn = idleUntilStarted(activity)
        // The answer below is matched to the request code the sign-in was started with.
        assertEquals(1000, signIn.requestCode)
        // The account carries the token linked in socialAccounts and Gala's email, which the
        // server uses to find her.
        val account = GoogleSignInAccount.zaa("g-user-7", "google-start-token", user.email, "Gala", "Gala", "", null, 0L, "g-user-7", emptySet())
        // The account and a success status go under the two extra keys the result is read from.
        val answer = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer)

        idleUntil { activity.isFinishing }
        // As with Facebook, a successful sign-in leaves the user's id in the site's cookie.
        assertTrue(CookieManager.getInstance().getCookie("https://www.nuptials.example").contains("USER_ID=${user.id}"))
    }

    @Test
    fun weddingCountryIsPickedFromTheServedList() {
        val activity = launch()
        val step2 = activity.binding.registerStep2

        (step2.viewBinding.countryDropDown.pickerMode as GPDropDownMode.Custom).onClick()

        // Opening the custom picker shows an AlertDialog listing the served countries. The poll
        // waits for it.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // single fails if Italy is missing or listed more than once.
        val italy = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == "Italy" }
        // Clicks the Italy position with no view, which still runs the list's item listener.
        list.performItemClick(null, italy, italy.toLong())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Italy", step2.country)
        // The selected id is the server's id for the IT row, not the list position.
        assertEquals(server.store().table("countries").all().single { it["code"].asString == "IT" }["id"].asString, step2.selectedCountryId)
    }

    @Test
    fun theTermsCheckBoxIsReadOutAsTheTermsTextReads() {
        val step2 = launch().binding.registerStep2

        val checkBox = step2.viewBinding.ivLegalConditions.findViewById<View>(R.id.checkbox)

        // The check box's content description must equal the terms text, so accessibility services
        // read the text for the box.
        assertEquals(step2.viewBinding.tvLegalConditions.text.toString(), checkBox.contentDescription.toString())
    }

    /**
     * Polls until the activity has started something for a result. nextStartedActivityForResult
     * takes the entry off the queue, so the also keeps it.
     */
    private fun idleUntilStarted(activity: Activity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        idleUntil { shadowOf(activity).nextStartedActivityForResult?.also { started = it } != null }
        return started!!
    }
}
