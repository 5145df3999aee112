/*
 * Checks that each bridge method a page calls on LoginJavascriptProxy reaches the handler set for
 * it, in call order. It also checks that the two pusher calls switch the bot status flag on and
 * off. Handlers are set on the proxy before the calls, which go through the instance the shadow
 * WebView returns. The store writes through real preferences, so loadCanBeShown reads back what
 * the proxy saved.
 */
package app.webbridge

import android.app.Application
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import chat.bot.BotStatusStoreImpl
import com.bravatec.android.lib.preferences.providers.PreferencesProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The page reaches the proxy registered as `androidAppUsersProxy` and calls its bridge methods.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginJavascriptProxyTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val preferences = PreferencesProviderImpl(context)
    /**
     * The proxy and the test share this one store. It keeps its flag under "botCanBeShown" for the
     * fixed value the lambda returns.
     */
    private val store = BotStatusStoreImpl(preferences, { "guid" }, "botCanBeShown")
    private val proxy = LoginJavascriptProxy(context, store)

    private fun pageProxy(): LoginJavascriptProxy {
        val webView = WebView(context)
        webView.addJavascriptInterface(proxy, "androidAppUsersProxy")
        return shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as LoginJavascriptProxy
    }

    @Test
    fun pageCallsReachTheirHandlers() {
        // Each handler appends a tagged entry, so one list checks both which handler ran and in
        // what order.
        val calls = mutableListOf<String>()
        proxy.onLoginRequested = { calls += "login:$it" }
        proxy.onSignUpRequested = { calls += "signup:$it" }
        proxy.onFacebookResult = { calls += "facebook:$it" }
        proxy.onInit = { token, project, locale, client -> calls += "pusher:$token,$project,$locale,$client" }
        proxy.onHidden = { calls += "hidden" }

        val page = pageProxy()
        page.openLogin("menu")
        page.openSignUp("home")
        // The expected entry shows the handler gets a value the proxy works out from this
        // argument, not the argument itself.
        page.facebookLoginWithCallback("YT0x")
        page.appInitPusher("token", "planner", 3, "client")
        // appInitPusher must already have set the flag to true before appHidePusher is called.
        assertTrue(store.loadCanBeShown(context))
        page.appHidePusher()

        assertEquals(
            listOf("login:menu", "signup:home", "facebook:a=1", "pusher:token,planner,3,client", "hidden"),
            calls
        )
        // After appHidePusher the flag reads false, so hiding clears what init set.
        assertFalse(store.loadCanBeShown(context))
    }
}
