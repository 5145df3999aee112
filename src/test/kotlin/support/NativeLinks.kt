package support

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.server.ServerConfig
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.koin.core.Koin
import org.robolectric.Robolectric
import webview.WebViewFragment

/**
 * Starts the main screen with the URL router and [flag] ([flags] too) on; a tab's page reports its signed-in user
 * through its bridge, and a link to the web host's [path] is tapped in it.
 */
fun followLinkNatively(koin: Koin, flag: String, path: String, vararg flags: String): MainActivity {
    FirebaseRemoteConfig.publish((listOf("covid19_banner_enabled", flag) + flags).associateWith { true })
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.tabLayout.tabCount > 0 }
    val page = showFirstWebTab(activity).getWebView()!!
    pageReportsLogIn(activity, page)
    tapLink(page, "https://${koin.get<ServerConfig>().webHost()}$path")
    return activity
}

/** Shows the main screen's first tab whose root is a web page (the home tab's is a native screen) and gives that page. */
fun showFirstWebTab(activity: MainActivity): WebViewFragment {
    val tab = (0 until activity.tabLayout.tabCount).first { activity.deepNavigator.getRootScreenOfTab(it) is WebViewFragment }
    activity.tabLayout.getTabAt(tab)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == tab }
    return activity.deepNavigator.currentScreen as WebViewFragment
}
