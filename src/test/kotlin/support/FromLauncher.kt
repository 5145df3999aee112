package support

import android.content.Intent
import android.net.Uri
import app.webbridge.JavascriptProxy
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import stubs.server.Store

/** The screen [from] starts next, once it has started one. */
private fun startedBy(from: android.app.Activity): Intent {
    idleUntil { shadowOf(from).peekNextStartedActivity() != null }
    return shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started no screen")
}

/** A new user's first start: the launcher's splash opens onboarding, whose log-in form signs the user in and opens the main screen. */
fun signInFromLauncher(server: LocalApiServer, name: String = "Ana"): Pair<MainActivity, Store.User> {
    val user = server.store().addUser("start${System.nanoTime()}@mail.example", "Secret123", name)
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, startedBy(splash)).setup().get()
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = user.email
    onboarding.binding.login.password = "Secret123"
    tap(onboarding.binding.login.viewBinding.loginSubmit)
    val main = Robolectric.buildActivity(MainActivity::class.java, startedBy(onboarding)).setup().get()
    idleUntil { main.tabLayout.tabCount > 0 }
    return main to user
}

/** A visitor's start from a link to the web that the manifest routes to the app. */
fun openFromLink(url: String): MainActivity {
    val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, startedBy(link)).setup().get()
    idleUntil { main.tabLayout.tabCount > 0 }
    return main
}

/** The bridge the app registered on the main screen's first web page: the page's scripts call the app through it. */
fun pageBridgeOf(activity: MainActivity): JavascriptProxy =
    shadowOf(showFirstWebTab(activity).getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy
