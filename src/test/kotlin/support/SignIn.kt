package support

import android.content.Intent
import android.os.Looper
import app.notifications.PushNotificationsManager
import app.webbridge.JavascriptProxy
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
 * The app as a user starts it: the launcher's splash leads a first run to onboarding, whose log-in form signs the
 * stand-in's user [email] in; the main screen the form opens is started and given once its tabs are in place.
 * A test destroys it (pause, stop, destroy) before Koin stops.
 */
fun signInThroughTheApp(email: String, password: String = "secret123"): ActivityController<MainActivity> = startTheApp { onboarding ->
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = email
    onboarding.binding.login.password = password
    tap(onboarding.binding.login.viewBinding.loginSubmit)
}

/** The app from its launcher to the main screen that onboarding opens once [leave] has been done on it (without, its "later" button). */
fun startTheApp(leave: (OnBoardingActivity) -> Unit = { tap(it.binding.homeView.findViewById(R.id.bottomSkip)) }): ActivityController<MainActivity> {
    // Firebase hands a new install its push token, which the app registers as the device's.
    val push = FirebaseInstanceId.getInstance(FirebaseApp.getInstance(PushNotificationsManager.getPushTag())).instanceId.result.token
    Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken(push)
    val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
    val splash = launcher.get()
    idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
    val form = Robolectric.buildActivity(OnBoardingActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    val onboarding = form.get()
    // Each screen the app leaves behind ends, as the host ends it.
    launcher.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idle()
    leave(onboarding)
    idleUntil { onboarding.isFinishing }
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup()
    form.pause().stop().destroy()
    idleUntil { main.get().tabLayout.tabCount > 0 }
    return main
}

/** What the page of the main screen's first web tab does, played through the bridge the app registered on it; the tab shown before stays. */
fun onFirstWebPage(activity: MainActivity, script: (JavascriptProxy) -> Unit) {
    val shown = activity.tabLayout.selectedTabPosition
    val page = showFirstWebTab(activity).getWebView()!!
    script(shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy)
    shadowOf(Looper.getMainLooper()).idle()
    activity.tabLayout.getTabAt(shown)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == shown }
}

/**
 * The page's part of the app's session check (`androidAppUsersProxy.isLogged(verificaComSession())`): the page of
 * the main screen's first web tab answers [logged].
 */
fun pageReportsSession(activity: MainActivity, logged: Boolean) {
    onFirstWebPage(activity) { it.isLogged(logged.toString()) }
    idleUntil { activity.navigator.getMainState().isUserLogged() == logged }
}
