package inbox

import android.os.Looper
import app.friends.FriendRepositoryImpl
import app.inbox.friends.FriendList
import app.inbox.sendtofriend.FriendListViewModel
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import friends.FriendsSourceImpl
import messages.MessagesRemoteDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer
import support.signIn

/** Sending a vendor to a friend starts from the user's friends, served by the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SendToFriendListTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()

    @Test
    fun friendListShowsTheServedFriends() {
        val user = signIn(server, httpClient)
        server.store().table("friends").insert(
            Json.obj("userId", user.id, "name", "Marta", "conversationUrl", "https://www.nuptials.example/messages/new?to=marta"), "id")
        val remote = MessagesRemoteDataSource(httpClient, API, API) { true }
        val viewModel = FriendListViewModel(FriendsSourceImpl(FriendRepositoryImpl(remote)))

        viewModel.loadFriends()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.viewState.value !is ViewState.Content<*> && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val friends = ((viewModel.viewState.value as ViewState.Content<*>).value as FriendList).friends
        assertEquals(listOf("Marta"), friends.map { it.name })
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
