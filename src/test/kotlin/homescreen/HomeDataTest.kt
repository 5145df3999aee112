package homescreen

import app.di2.createModule
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.map
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer
import support.signIn

/** The home data of the signed-in user, through the repository the app's API module builds, from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeDataTest {

    private val server = LocalApiServer.startShared()
    private val koin = koinApplication { modules(httpClientModule()) }.koin
    private val httpClient = koin.get<HttpClient>()
    private val repository = koin.apply { loadModules(listOf(createModule(httpClient, lazy { API }))) }.get<MainRepository>()

    private fun signIn(name: String): Int = signIn(server, httpClient, name).id

    @Test
    fun signedInUserGetsNamesWeddingDateAndPendingMessage() {
        val userId = signIn("Ana Maria")
        server.store().user(userId).profile.apply {
            addProperty("weddingDate", "2027-06-12")
            addProperty("partnerName", "Luis")
        }
        server.store().table("pendingMessages")
            .insert(Json.obj("userId", userId, "title", "Reply to your florist", "link", "https://www.nuptials.example/messages/7"), "id")

        val main = repository(mapOf("promotedWWSLayerClosed" to 0, "showCMP" to 0)).blockingGet()

        assertEquals(true, main.userData?.isLogged)
        assertEquals("Ana Maria & Luis", main.title)
        assertEquals(1_812_758_400L, main.weddingDate)
        assertEquals("L", main.avatarPartner?.initial)
        assertEquals("Reply to your florist", main.pendingMessages?.map?.title)
        assertNull(main.vendorLayer)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
