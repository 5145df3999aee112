package app.navigation

import app.providers.ProvidersNavigator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.server.ServerConfig
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.net.URL

/**
 * A link a page of the main screen follows goes to the app's router: to the native screen its flag
 * selects, or back to the web view.
 */
@RunWith(RobolectricTestRunner::class)
class UrlRoutingTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val web = app.getKoin().get<ServerConfig>().webHost()

    /** The main screen's navigator, as the router sees it: the calls it receives. */
    private val calls = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProvidersNavigator::class.java)) { _, method, args ->
        calls += method.name + args.orEmpty().toList()
        null
    } as ProvidersNavigator
    private val mainScreen = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainScreen::class.java)) { _, method, _ ->
        error("the first tab needs no tab change: ${method.name}")
    } as MainScreen

    @After
    fun stop() = stopKoin()

    private fun followInboxLink(nativeInbox: Boolean): Boolean {
        FirebaseRemoteConfig.publish(mapOf("native_inbox_conversation_enabled" to nativeInbox))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        return app.getKoin().get<MainNavigationHandler>().handleUrlNavigation(
            mainScreen, 0, navigator, URL("https://$web/"), URL("https://$web/tools/inbox"), web, true, emptyList()
        )
    }

    @Test
    fun anInboxLinkOpensTheNativeInboxWhenItsFlagIsOnAndStaysInThePageOtherwise() {
        assertTrue(followInboxLink(nativeInbox = true))
        assertEquals(listOf("showInboxHome[null]"), calls)

        calls.clear()
        assertFalse(followInboxLink(nativeInbox = false))
        assertEquals(emptyList<String>(), calls)
    }
}
