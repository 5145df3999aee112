package support

import android.content.Intent
import android.content.pm.PackageInfo
import app.webbridge.JavascriptProxy
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.Store
import webview.WebViewFragment

/**
 * The app from its launcher on a first run, with the remote flags [flags] served: the splash opens
 * onboarding, its log-in form signs [email] in, and the main screen it then opens is shown; its
 * first page reports the session as the page's script does once it loads, through the bridge the
 * app registered on it. The caller destroys the screen in its @After.
 */
fun signInFromLauncher(email: String, password: String, flags: Map<String, Any> = emptyMap()): ActivityController<MainActivity> {
    FirebaseRemoteConfig.publish(flags)
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
    val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = email
    onboarding.binding.login.password = password
    tap(onboarding.binding.login.viewBinding.loginSubmit)
    idleUntil { onboarding.isFinishing }
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup()
    idleUntil { main.get().tabLayout.tabCount > 0 }
    val tabs = main.get().deepNavigator
    val page = (0 until main.get().tabLayout.tabCount).firstNotNullOf { (tabs.getRootScreenOfTab(it) as? WebViewFragment)?.getWebView() }
    (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy).isLogged("true")
    idleUntil { main.get().navigator.getMainState().isUserLogged() }
    return main
}

/**
 * Starts the app from the launcher with the remote [flags] on, logs [user] in through the onboarding's log-in form,
 * opens the main screen it starts and plays its first web tab's answer to the app's session check through the page's bridge.
 */
fun logInFromLauncher(user: Store.User, password: String, vararg flags: String): MainActivity {
    // The splash fetches the remote flags on a device with Play services.
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    // Links a page follows go through the app's URL router while its flag is on.
    FirebaseRemoteConfig.publish((flags.toList() + "covid19_banner_enabled").associateWith { true })
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
    val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = user.email
    onboarding.binding.login.password = password
    tap(onboarding.binding.login.viewBinding.loginSubmit)
    idleUntil { shadowOf(onboarding).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup().get()
    idleUntil { main.tabLayout.tabCount > 0 }
    val page = showFirstWebTab(main).getWebView()!!
    (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy).isLogged("true")
    idleUntil { main.navigator.getMainState().isUserLogged() }
    return main
}

/** Follows a link to the web host's [path] from the main screen's first web tab, through that page's own WebView client. */
fun followLinkInPage(main: MainActivity, path: String): Boolean {
    val page = showFirstWebTab(main).getWebView()!!
    return shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://www.nuptials.example$path")
}
