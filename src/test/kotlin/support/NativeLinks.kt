package support

import app.navigation.MainUrlRouter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.server.ServerConfig
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.koin.core.Koin
import org.robolectric.Robolectric
import java.net.URL
import webview.WebViewFragment

/** Starts the main screen and follows the web host's [path] through the URL router, as the app builds it when [flag] routes links natively ([flags] are on too). */
fun followLinkNatively(koin: Koin, flag: String, path: String, vararg flags: String): MainActivity {
    FirebaseRemoteConfig.publish((listOf(flag) + flags).associateWith { true })
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.tabLayout.tabCount > 0 }
    val web = koin.get<ServerConfig>().webHost()
    val router = MainUrlRouter(koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get())
    router.handleUrlNavigation(
        activity, 0, activity.mainViewModel, URL("https://$web/"), URL("https://$web$path"), web, true, emptyList()
    )
    return activity
}

/** Shows the main screen's first tab whose root is a web page (the home tab's is a native screen) and gives that page. */
fun showFirstWebTab(activity: MainActivity): WebViewFragment {
    val tab = (0 until activity.tabLayout.tabCount).first { activity.deepNavigator.getRootScreenOfTab(it) is WebViewFragment }
    activity.tabLayout.getTabAt(tab)!!.select()
    idleUntil { activity.deepNavigator.currentIndex == tab }
    return activity.deepNavigator.currentScreen as WebViewFragment
}
