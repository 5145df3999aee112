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
import stubs.server.LocalApiServer
import support.signIn
import support.conversationWithFlorist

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

    @Test
    fun inboxSearchListsTheServedConversations() {
        conversationWithFlorist(server, koin.get<HttpClient>())

        val inbox = (koin.get<InboxSearchUseCase>().search(1, null, null, InboxResponse::class).blockingGet() as Success).value

        assertEquals(listOf("Lily Florist"), inbox.conversations.map { it.title })
        assertEquals(InboxResponse.ConversationType.VENDOR, inbox.conversations.single().type)
        assertEquals(listOf("Inbox", "Sent", "Unread", "Archived"), inbox.folders.map { it.title })
    }

    @Test
    fun openedConversationShowsItsVendorRequestAndMessages() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())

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
        val (id, userId) = conversationWithFlorist(server, koin.get<HttpClient>())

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
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())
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
