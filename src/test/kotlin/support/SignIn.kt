package support

import android.content.Intent
import android.webkit.WebView
import android.content.pm.PackageInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.View
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import java.time.Duration
import app.notifications.PushNotificationsManager
import app.webbridge.JavascriptProxy
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import android.app.Activity
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalApiServer
import stubs.server.Store
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import citysearch.CitySearchDialogFragment
import org.robolectric.shadows.ShadowDialog
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import java.util.Calendar

/** The password of the users [newUser] adds. */
const val PASSWORD = "Secret123"

/** A new user of the API stand-in, named [name], who has not signed in yet. */
fun newUser(server: LocalApiServer, name: String = "Ana"): Store.User =
    server.store().addUser("user${System.nanoTime()}@nuptials.example", PASSWORD, name)

/**
 * The app as a user starts it: the launcher's splash leads a first run to onboarding, whose log-in form signs [user]
 * in; the main screen the form opens is started and given once its tabs are in place. The remote config serves
 * [flags]. With [pageReports], the page of the main screen's first web tab then answers the app's session check
 * (see [pageReportsSession]). With [pushToken], the device has its push token first (see [startTheApp]). With [again], the app is then closed and opened again from the splash with that intent
 * (the launcher's, or a link's), the page reports again, and that main screen is the one given.
 * A test destroys it (pause, stop, destroy) before Koin stops.
 */
fun signInFromLauncher(user: Store.User, password: String = PASSWORD, flags: Map<String, Any> = emptyMap(), pageReports: Boolean = true, again: Intent? = null, pushToken: Boolean = false): ActivityController<MainActivity> {
    var main = startTheApp(flags, pushToken) { onboarding ->
        tap(onboarding.binding.homeView.findViewById(R.id.homeLogin))
        onboarding.binding.login.email = user.email
        onboarding.binding.login.password = password
        tap(onboarding.binding.login.viewBinding.loginSubmit)
    }
    if (pageReports || again != null) pageReportsSession(main.get())
    if (again != null) {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, again).setup().get()
        val toMain = started(splash, MainActivity::class.java)
        main.pause().stop().destroy()
        main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        idleUntil { main.get().tabLayout.tabCount > 0 }
        pageReportsSession(main.get())
    }
    return main
}

/**
 * The app from its launcher to the main screen that onboarding opens once [leave] has been done on it (without, its
 * "later" button). The remote config serves [flags]; the splash fetches it on a device with Play services. With
 * [pushToken], Firebase has handed the new install its push token first.
 */
fun startTheApp(flags: Map<String, Any> = emptyMap(), pushToken: Boolean = true, leave: (OnBoardingActivity) -> Unit = { tap(it.binding.homeView.findViewById(R.id.bottomSkip)) }): ActivityController<MainActivity> {
    if (flags.isNotEmpty()) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        FirebaseRemoteConfig.publish(flags)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }
    if (pushToken) {
        // Firebase hands a new install its push token, which the app registers as the device's.
        val push = FirebaseInstanceId.getInstance(FirebaseApp.getInstance(PushNotificationsManager.getPushTag())).instanceId.result.token
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken(push)
    }
    val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
    val form = Robolectric.buildActivity(OnBoardingActivity::class.java, started(launcher.get(), OnBoardingActivity::class.java)).setup()
    val onboarding = form.get()
    // Each screen the app leaves behind ends, as the host ends it.
    launcher.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idle()
    leave(onboarding)
    val main = Robolectric.buildActivity(MainActivity::class.java, started(onboarding, MainActivity::class.java)).setup()
    form.pause().stop().destroy()
    idleUntil { main.get().tabLayout.tabCount > 0 }
    return main
}

/** Onboarding's e-mail sign-up filled and sent as a user does: the name, [email] and [PASSWORD], then (once [atStep2] is done there) the United States and Chicago picked from the served lists and the wedding's day picked. */
fun signUpByEmail(onboarding: OnBoardingActivity, email: String, weddingDay: Calendar, atStep2: () -> Unit = {}) {
    tap(onboarding.binding.homeView.findViewById(R.id.homeEmailSignin))
    with(onboarding.binding.registerStep1) {
        name = "Sara Novia"
        this.email = email
        password = PASSWORD
        selectedRoleId = onboarding.viewModel.getUserRoles().first().id
        tap(viewBinding.nextButton)
    }
    idleUntil { onboarding.binding.registerStep2.viewBinding.registerButton.isEnabled && onboarding.viewModel.viewState.value.let { it is ViewState.Content<*> && it.value == HomeState.Idle } }
    atStep2()
    with(onboarding.binding.registerStep2) {
        (viewBinding.countryDropDown.pickerMode as GPDropDownMode.Custom).onClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val countries = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val us = (0 until countries.adapter.count).single { countries.adapter.getItem(it).toString() == "United States" }
        countries.performItemClick(null, us, us.toLong())
        (viewBinding.townDropDown.pickerMode as GPDropDownMode.Custom).onClick()
        val cities = { onboarding.supportFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment? }
        idleUntil { cities()?.view != null }
        cities()!!.requireView().findViewById<EditText>(R.id.input).setText("Chi")
        idleUntil { "Chicago" in texts(cities()!!.requireView()) }
        tapText(cities()!!.requireView(), "Chicago")
        // The date picker reports the chosen day.
        (viewBinding.dateDropDown.pickerMode as GPDropDownMode.Date).onDateSelected!!(weddingDay.timeInMillis)
        tap(viewBinding.registerButton)
    }
}

/** What the page of the main screen's first web tab does, played through the bridge the app registered on it; the tab shown before stays. */
fun onFirstWebPage(activity: MainActivity, script: (JavascriptProxy) -> Unit) {
    val shown = activity.tabLayout.selectedTabPosition
    script(bridgeOf(showFirstWebTab(activity).getWebView()!!))
    shadowOf(Looper.getMainLooper()).idle()
    activity.tabLayout.getTabAt(shown)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == shown }
}

/** The bridge the app registered on [page]: the page's scripts call the app through it. */
fun bridgeOf(page: WebView): JavascriptProxy = shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy

/**
 * The page's part of the app's session check (`androidAppUsersProxy.isLogged(verificaComSession())`): [page] (else
 * the page of the main screen's first web tab, the tab shown before staying) answers [logged], through the bridge the
 * app registered on it; waits until the main screen holds that state.
 */
fun pageReportsSession(activity: MainActivity, logged: Boolean = true, page: WebView? = null) {
    if (page == null) onFirstWebPage(activity) { it.isLogged(logged.toString()) } else bridgeOf(page).isLogged(logged.toString())
    idleUntil { activity.navigator.getMainState().isUserLogged() == logged }
}

/**
 * A tap on a link to [url] in [page] (else the page of the main screen's first web tab, which is then shown): the URL
 * goes to the client the app set on the page's WebView. True when the app took the link over.
 */
fun followLinkInPage(activity: MainActivity, url: String, page: WebView = showFirstWebTab(activity).getWebView()!!): Boolean =
    shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, url)

/** The intent of the next [screen] that [activity] starts, once it has. */
fun started(activity: Activity, screen: Class<out Activity>): Intent {
    var intent: Intent? = null
    idleUntil {
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }?.also { intent = it } != null
    }
    return intent ?: error("${activity.javaClass.simpleName} started no ${screen.simpleName}")
}

/** Lets the clock pass a second: taps and menu actions within a second of the last are dropped. */
fun waitASecond() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
}

/** Buttons ignore taps within a second of the last one (the emulated clock starts at zero). */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    // A design-system button takes the tap on its inner view.
    (if (view is GPButton) view.getChildAt(0) else view).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
