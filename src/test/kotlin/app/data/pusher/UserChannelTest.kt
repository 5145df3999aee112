package app.data.pusher

import android.webkit.CookieManager
import app.webbridge.JavascriptProxy
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.impl.InternalChannel
import config.server.ServerConfig
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.UserSession
import store.json.JsonStore
import support.showFirstWebTab
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment

/** A user's or visitor's realtime channel hands each message it receives to the JSON store the inbox reads. */
@RunWith(RobolectricTestRunner::class)
class UserChannelTest {

    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val channel get() = app.getKoin().get<PusherUserChannel>()

    @After
    fun stop() {
        channel.stop()
        stopKoin()
    }

    /** The main screen's first page and its users bridge, as a page calls it. */
    private fun openPageBridge(): JavascriptProxy {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        val page = showFirstWebTab(activity).getWebView()!!
        return shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy
    }

    /** The realtime client's channel of that name, once the app has subscribed it. */
    private fun subscribed(name: String): InternalChannel? {
        val pusher = PusherUserChannel::class.java.getDeclaredField("pusher").apply { isAccessible = true }
        return (pusher.get(channel) as Pusher?)?.getChannel(name) as InternalChannel?
    }

    @Test
    fun aMessageOnTheUsersChannelReachesTheJsonStore() {
        val account = server.store().addUser("channel${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        app.getKoin().get<UserSession>().user.deviceToken = "device-${System.nanoTime()}"
        CookieManager.getInstance().setCookie(app.getKoin().get<ServerConfig>().webBaseUrl(), "USER_ID=${account.id}")
        val received = mutableListOf<String>()
        app.getKoin().get<JsonStore>().observeJson().subscribe { received.add(it) }

        val bridge = openPageBridge()
        bridge.isLogged("true")
        val userChannel = { subscribed("user-${account.id}") }
        idleUntil { userChannel() != null }

        val message = """{"idLead": "9", "body": "We can bring peonies"}"""
        userChannel()!!.handleEvent(PusherEvent("message", "user-${account.id}", null, message))
        idleUntil { received.isNotEmpty() }

        assertEquals(listOf(message), received)
    }

    @Test
    fun aVisitorsGuidOpensTheirChannelAndItsMessagesReachTheJsonStore() {
        val received = mutableListOf<String>()
        app.getKoin().get<JsonStore>().observeJson().subscribe { received.add(it) }

        val bridge = openPageBridge()
        bridge.onGUIDReceived("guid-42")
        val guestChannel = { subscribed("anonymous-guid-42") }
        idleUntil { guestChannel() != null }

        val message = """{"idLead": "3", "body": "Welcome"}"""
        guestChannel()!!.handleEvent(PusherEvent("appLeadEvent", "anonymous-guid-42", null, message))
        idleUntil { received.isNotEmpty() }

        assertEquals(listOf(message), received)
        assertEquals("guid-42", app.getKoin().get<UserSession>().user.guid)
    }

    @Test
    fun aKeptSignedInStateListensToTheUsersChannelAgain() {
        val account = server.store().addUser("kept${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        app.getKoin().get<UserSession>().user.isLogged = true
        CookieManager.getInstance().setCookie(app.getKoin().get<ServerConfig>().webBaseUrl(), "USER_ID=${account.id}")

        openPageBridge().isLogged("true")
        idleUntil { subscribed("user-${account.id}") != null }

        assertNotNull(subscribed("user-${account.id}"))
    }
}
