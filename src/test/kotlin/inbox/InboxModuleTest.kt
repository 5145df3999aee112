package inbox

import app.di12.createModule
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import org.junit.After
import app.attachments.AttachmentUploader
import conversations.ConversationFetcher
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sendmessage.SendMessageUseCase
import stubs.server.Json
import stubs.server.LocalApiServer
import support.signIn

/** The inbox use cases as the app's network module wires them, into the inbox screens' models, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InboxModuleTest {

    private val server = LocalApiServer.startShared()
    private val koin = startKoin {
        modules(httpClientModule(), createModule(API, GP_API, BP_API) { true })
    }.koin

    @After
    fun tearDown() = stopKoin()

    private fun conversationWithFlorist(): Pair<Int, Int> {
        val user = signIn(server, koin.get<HttpClient>())
        val id = server.store().table("conversations").insert(
            Json.obj("userId", user.id, "folderId", 1, "type", "0", "url", "https://www.nuptials.example/messages/florist",
                "contact", Json.obj("id", 77, "name", "Lily Florist", "online", true),
                "vendor", Json.obj("id", 77, "name", "Lily Florist", "location", "Madrid", "reviewRating", 4.8, "status", "1"),
                "lead", Json.obj("date", 1_699_000_000L, "body", "Flowers for 120 guests", "weddingDate", 1_720_000_000L)), "id")["id"].asInt
        server.store().table("messages").insert(
            Json.obj("userId", user.id, "conversationId", id, "text", "Your date is free", "timeStamp", 1_700_000_000L,
                "senderId", 77, "recipientId", user.id, "senderName", "Lily Florist", "read", false), "messageId")
        return user.id to id
    }

    @Test
    fun inboxSearchListsTheServedConversations() {
        conversationWithFlorist()

        val inbox = (koin.get<InboxSearchUseCase>().search(1, null, null, InboxResponse::class).blockingGet() as Success).value

        assertEquals(listOf("Lily Florist"), inbox.conversations.map { it.title })
        assertEquals(InboxResponse.ConversationType.VENDOR, inbox.conversations.single().type)
        assertEquals(listOf("Inbox", "Sent", "Unread", "Archived"), inbox.folders.map { it.title })
    }

    @Test
    fun openedConversationShowsItsVendorRequestAndMessages() {
        val (_, id) = conversationWithFlorist()

        val conversation = (koin.get<ConversationFetcher>().fetchConversation(id, ConversationResponse::class)
            .blockingGet() as Success).value

        assertEquals(ConversationResponse.VendorStatusOption.HIRED, conversation.vendor?.status)
        assertEquals("Flowers for 120 guests", conversation.lead.body)
        val message = conversation.messages.single()
        assertEquals("Your date is free", message.body)
        assertEquals(1, message.owner)
        assertEquals(false, message.read)
    }

    @Test
    fun sentMessageReachesTheStandIn() {
        val (userId, id) = conversationWithFlorist()

        val sent = koin.get<SendMessageUseCase>()
            .sendMessage(SendMessageInput(id, "Can we meet on Friday?"), ConversationEntity.Message::class)
            .blockingGet() as Success

        assertEquals("Can we meet on Friday?", sent.value.text)
        val stored = server.store().table("messages").all().filter { it["conversationId"].asInt == id }
        assertEquals(listOf(77, userId), stored.map { it["senderId"].asInt })
        assertEquals("Can we meet on Friday?", stored.last()["text"].asString)
    }

    @Test
    fun attachedFileIsUploadedToTheConversation() {
        val (_, id) = conversationWithFlorist()
        val file = File.createTempFile("menu", ".pdf").apply { writeText("Menu for the dinner") }

        val last = koin.get<AttachmentUploader>()
            .uploadAttachment(id, file, ConversationResponse.Attachment::class)
            .blockingLast() as Success

        assertEquals(file.name, last.value.result?.title)
        val stored = server.store().table("attachments").all().single { it["conversationId"].asInt == id }
        assertEquals(file.length().toInt(), stored["size"].asInt)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
        const val GP_API = "https://gpapi.nuptials.example/app_users/2.5/"
        const val BP_API = "https://bpapi.nuptials.example/tools/v1/"
    }
}
