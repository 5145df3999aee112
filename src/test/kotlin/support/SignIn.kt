package support

import android.app.Activity
import android.content.Intent
import app.webbridge.JavascriptProxy
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import stubs.server.Store

/** A new user of the API stand-in, signed in the way the HTTP client sends a session: its cookie header on every request. */
fun signIn(server: LocalApiServer, httpClient: HttpClient, name: String = "Ana"): Store.User {
    val user = server.store().addUser("user${System.nanoTime()}@nuptials.example", "secret123", name)
    val session = server.store().openSession(user)
    httpClient.dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
    return user
}

/**
 * A new user of the API stand-in who signs in as the app's start leads: the launcher's splash opens
 * onboarding, whose log-in form is filled and sent. Gives the user and the intent that the form
 * opens the main screen with.
 */
fun signInThroughTheLogInForm(server: LocalApiServer, name: String = "Ana"): Pair<Store.User, Intent> {
    val email = "user${System.nanoTime()}@nuptials.example"
    val user = server.store().addUser(email, "Secret123", name)
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, started(splash, OnBoardingActivity::class.java)).setup().get()
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = email
    onboarding.binding.login.password = "Secret123"
    tap(onboarding.binding.login.viewBinding.loginSubmit)
    idleUntil { onboarding.isFinishing }
    return user to started(onboarding, MainActivity::class.java)
}

/** The intent of the next [screen] that [activity] starts, once it has. */
fun started(activity: Activity, screen: Class<out Activity>): Intent {
    var intent: Intent? = null
    idleUntil {
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.also { intent = it } != null
    }
    return intent ?: error("${activity.javaClass.simpleName} started no ${screen.simpleName}")
}

/**
 * The page's part of the sign-in: a tab's page tells the main screen, through the bridge the app
 * registered on its WebView, that the user is signed in (as its script does when the app asks
 * `verificaComSession()`). The home tab is shown again after.
 */
fun pageReportsSignedIn(activity: MainActivity) {
    val page = showFirstWebTab(activity).getWebView()!!
    (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy).isLogged("true")
    activity.tabLayout.getTabAt(0)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == 0 }
}
