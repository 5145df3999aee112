package inbox

import app.friends.ConversationRepositoryImpl
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import messages.MessagesRemoteDataSource
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer
import support.signIn

/** The inbox through the app's repository, from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InboxDataTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val repository = ConversationRepositoryImpl(MessagesRemoteDataSource(httpClient, API, API) { true })

    private fun signIn(): Int = signIn(server, httpClient).id

    private fun conversationWithFlorist(userId: Int): Int {
        val conversation = server.store().table("conversations").insert(
            Json.obj("userId", userId, "folderId", 1, "type", "0", "url", "https://www.nuptials.example/messages/florist",
                "contact", Json.obj("id", 77, "name", "Lily Florist", "online", true)), "id")
        val id = conversation["id"].asInt
        server.store().table("messages").insert(
            Json.obj("userId", userId, "conversationId", id, "text", "Hello, we have your date free", "timeStamp", 1_700_000_000L,
                "senderId", 77, "recipientId", userId, "senderName", "Lily Florist", "read", false), "messageId")
        return id
    }

    @Test
    fun inboxListsTheServedConversationAndFolders() {
        val userId = signIn()
        conversationWithFlorist(userId)

        val inbox = (repository.getInbox(1, null, null).blockingGet() as Success).value

        assertEquals(listOf(1, 8, 9, 10), inbox.folders.map { it.id })
        assertEquals("Lily Florist", inbox.conversations.single().contact.name)
        assertEquals("Hello, we have your date free", inbox.conversations.single().body)
        assertEquals(1, inbox.pendingMessages)
    }

    @Test
    fun sentMessageIsSeenInTheNextConversationLoad() {
        val userId = signIn()
        val id = conversationWithFlorist(userId)

        repository.sendMessage(MessageInput(id, "Great, can we meet on Friday?"), null).blockingGet() as Success

        val conversation = (repository.get(id).blockingGet() as Success).value
        assertEquals(listOf("Hello, we have your date free", "Great, can we meet on Friday?"), conversation.messages.map { it.text })
        assertEquals(userId, conversation.messages.last().senderId)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
