package support

import android.content.Intent
import android.content.pm.PackageInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import app.notifications.PushNotificationsManager
import app.webbridge.JavascriptProxy
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import android.app.Activity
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
fun signInThroughTheApp(email: String, password: String = "secret123", flags: Map<String, Any> = emptyMap()): ActivityController<MainActivity> = startTheApp(flags) { onboarding ->
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = email
    onboarding.binding.login.password = password
    tap(onboarding.binding.login.viewBinding.loginSubmit)
}

/**
 * The app from its launcher to the main screen that onboarding opens once [leave] has been done on it (without, its
 * "later" button). The remote config serves [flags]; the splash fetches it on a device with Play services.
 */
fun startTheApp(flags: Map<String, Any> = emptyMap(), leave: (OnBoardingActivity) -> Unit = { tap(it.binding.homeView.findViewById(R.id.bottomSkip)) }): ActivityController<MainActivity> {
    if (flags.isNotEmpty()) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        FirebaseRemoteConfig.publish(flags)
    }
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
