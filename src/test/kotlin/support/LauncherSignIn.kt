package support

import android.content.Intent
import app.webbridge.JavascriptProxy
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
