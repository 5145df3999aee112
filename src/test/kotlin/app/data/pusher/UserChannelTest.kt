package app.data.pusher

import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.impl.InternalChannel
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import session.UserSession
import store.json.JsonStore
import support.openFromLink
import support.bridgeOf
import support.newUser
import support.showFirstWebTab
import support.signInFromLauncher
import stubs.server.LocalApiServer
import support.idleUntil

/** A user's or visitor's realtime channel, started from what their page reports, hands each message it receives to the JSON store the inbox reads. */
@RunWith(RobolectricTestRunner::class)
class UserChannelTest {

    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val channel get() = app.getKoin().get<PusherUserChannel>()

    private var screen: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        channel.stop()
        stopKoin()
    }

    /** The realtime client's channel of that name, once the app has subscribed it. */
    private fun subscribed(name: String): InternalChannel? {
        val pusher = PusherUserChannel::class.java.getDeclaredField("pusher").apply { isAccessible = true }
        return (pusher.get(channel) as Pusher?)?.getChannel(name) as InternalChannel?
    }

    /** The signed-in user's page starts its chat: the app's realtime client listens on the user's channel, whose messages reach the JSON store. */
    @Test
    fun aSignedInUsersPageStartingItsChatListensOnTheirChannel() {
        val account = newUser(server)
        val main = signInFromLauncher(account, pageReports = false).get()
        val received = mutableListOf<String>()
        app.getKoin().get<JsonStore>().observeJson().subscribe { received.add(it) }

        // The page reports the signed-in user first; the device has no push token, so the log-in binds no channel.
        val page = bridgeOf(showFirstWebTab(main).getWebView()!!)
        page.isLogged("true")
        val userChannel = { subscribed("user-${account.id}") }
        idleUntil { app.getKoin().get<UserSession>().user.isLogged }
        assertNull(userChannel())

        page.appInitPusher("bearer-1", "planner", 1, "client-1")
        idleUntil { userChannel() != null }

        val message = """{"idLead": "9", "body": "We can bring peonies"}"""
        userChannel()!!.handleEvent(PusherEvent("message", "user-${account.id}", null, message))
        idleUntil { received.isNotEmpty() }
        assertEquals(listOf(message), received)
    }

    @Test
    fun aVisitorsGuidOpensTheirChannelAndItsMessagesReachTheJsonStore() {
        val received = mutableListOf<String>()
        val main = openFromLink("https://www.nuptials.example/wedding-planner/checklist").also { screen = it }.get()
        app.getKoin().get<JsonStore>().observeJson().subscribe { received.add(it) }

        bridgeOf(showFirstWebTab(main).getWebView()!!).onGUIDReceived("guid-42")
        val guestChannel = { subscribed("anonymous-guid-42") }
        idleUntil { guestChannel() != null }

        val message = """{"idLead": "3", "body": "Welcome"}"""
        guestChannel()!!.handleEvent(PusherEvent("appLeadEvent", "anonymous-guid-42", null, message))
        idleUntil { received.isNotEmpty() }

        assertEquals(listOf(message), received)
        assertEquals("guid-42", app.getKoin().get<UserSession>().user.guid)
    }

    /** A later page reports the signed-in state the user keeps; the app listens on the user's channel again. */
    @Test
    fun aKeptSignedInStateListensToTheUsersChannelAgain() {
        val account = newUser(server)
        val main = signInFromLauncher(account, pageReports = false).get()
        val page = bridgeOf(showFirstWebTab(main).getWebView()!!)
        page.isLogged("true")
        idleUntil { app.getKoin().get<UserSession>().user.isLogged }

        page.isLogged("true")
        idleUntil { subscribed("user-${account.id}") != null }

        assertNotNull(subscribed("user-${account.id}"))
    }
}
