package inbox

import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import inbox.state.InboxState
import inbox2.InboxHomeViewModel
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.json.JsonStore
import stubs.server.LocalApiServer
import support.idleUntil
import support.conversationWithFlorist

/** The inbox through its view model over the app's use cases, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class InboxViewModelsTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun messageArrivingOverRealtimeReachesTheInbox() {
        conversationWithFlorist(server, koin.get<HttpClient>())
        // As the app's own Koin (MainApplication) hands it to the screen.
        val inbox = koin.get<InboxHomeViewModel>()
        inbox.loadInbox()
        idleUntil { (inbox.state.value as? ViewState.Content<*>)?.value is InboxState.InboxLoaded }

        koin.get<JsonStore>().saveJson("""{"idLead": "77", "url": "https://www.nuptials.example/messages/florist", "body": "We can bring peonies", "actor": {"name": "Lily Florist"}}""")
        idleUntil { (inbox.state.value as? ViewState.Content<*>)?.value is InboxState.MessageLoaded }

        val message = ((inbox.state.value as ViewState.Content<*>).value as InboxState.MessageLoaded).message
        assertEquals("We can bring peonies", message.body)
    }
}
