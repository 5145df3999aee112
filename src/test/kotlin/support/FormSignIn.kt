package support

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalApiServer
import stubs.server.Store

/**
 * A new user of the API stand-in, given what [before] adds for them, logs in through the onboarding's
 * log-in form with the remote [flags] on; gives the user and the main screen the form starts.
 */
fun signInThroughTheForm(server: LocalApiServer, vararg flags: String, before: (Store.User) -> Unit = {}): Pair<Store.User, ActivityController<MainActivity>> {
    FirebaseRemoteConfig.publish(flags.associateWith { true })
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    val email = "user${System.nanoTime()}@nuptials.example"
    val user = server.store().addUser(email, "Secret123", "Ana")
    before(user)
    val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
    tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
    onboarding.binding.login.email = email
    onboarding.binding.login.password = "Secret123"
    tap(onboarding.binding.login.viewBinding.loginSubmit)
    idleUntil { onboarding.isFinishing }
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup()
    idleUntil { main.get().tabLayout.tabCount > 0 }
    return user to main
}

/** The page's script reports the log-in, as it answers the app's verificaComSession(): through the bridge the app registered on the page. */
fun pageReportsTheLogIn(page: android.webkit.WebView) =
    (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as app.webbridge.JavascriptProxy).isLogged("true")

/** Shows the main screen's inbox tab (its tab list's tracking name is "inbox") and gives the page it shows. */
fun showInboxTab(activity: MainActivity): android.webkit.WebView {
    val tab = activity.navigator.getMenuItems().first { it.tracking == "inbox" }.position
    activity.tabLayout.getTabAt(tab)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == tab }
    return (activity.deepNavigator.currentScreen as webview.WebViewFragment).getWebView()!!
}
