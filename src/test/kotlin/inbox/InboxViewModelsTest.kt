package inbox

import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import conversation.viewmodel.ConversationViewModel
import app.inbox.ui.ConversationViewHolder
import inbox.state.InboxState
import support.signIn
import views.ConversationItemView
import support.texts
import inbox2.InboxHomeViewModel
import android.os.Looper
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.MainApplication
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationAction
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.EventChatItem
import app.chat.messages.TextChatItem
import app.planner.chat.MessageListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.json.JsonStore
import stubs.server.LocalApiServer
import support.idleUntil
import support.conversationWithFlorist

/** The inbox and an open conversation, through their view models over the app's use cases, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class InboxViewModelsTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()
    private var userId = 0

    @After
    fun tearDown() = stopKoin()

    private fun conversationWithFlorist(): Int =
        conversationWithFlorist(server, koin.get<HttpClient>()).also { userId = it.second }.first

    // As the app's own Koin (MainApplication) hands them to the screens.
    private fun inbox() = koin.get<InboxHomeViewModel>()

    // Each action a conversation posts, in order: a later action (the pending-messages count) can replace one before it is read.
    private val posted = mutableMapOf<ConversationViewModel, MutableList<Any?>>()

    private fun conversation(id: Int) = koin.get<ConversationViewModel> { parametersOf(id) }.also { model ->
        val actions = posted.getOrPut(model) { mutableListOf() }
        model.viewState.observeForever { actions.add((it as? ViewState.Content<*>)?.value) }
    }

    private inline fun <reified T> ConversationViewModel.awaitAction(): T {
        idleUntil { posted.getValue(this).any { it is T } }
        return posted.getValue(this).last { it is T } as T
    }

    private fun InboxHomeViewModel.loaded() = ((state.value as ViewState.Content<*>).value as InboxState.InboxLoaded).inbox

    @Test
    fun inboxListsTheServedConversationsAndFolders() {
        conversationWithFlorist()
        val inbox = inbox()

        inbox.loadInbox()
        idleUntil { (inbox.state.value as? ViewState.Content<*>)?.value is InboxState.InboxLoaded }

        assertEquals(listOf("Lily Florist"), inbox.loaded().conversations.map { it.title })
        assertEquals(listOf("Inbox", "Sent", "Unread", "Archived"), inbox.folderList.map { it.title })
    }

    @Test
    fun servedConversationShowsInItsRowAndOpensOnTap() {
        conversationWithFlorist()
        val inbox = inbox()
        inbox.loadInbox()
        idleUntil { (inbox.state.value as? ViewState.Content<*>)?.value is InboxState.InboxLoaded }
        val row = ConversationItemView(RuntimeEnvironment.getApplication())
        val opened = mutableListOf<String>()

        ConversationViewHolder(inbox, row).bind(inbox.loaded().conversations.single(), { url, _ -> opened += url }, {})
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // rows take no tap within a second of the clock's start
        row.performClick()

        assertEquals(true, texts(row).containsAll(listOf("Lily Florist", "Your date is free")))
        assertEquals(listOf("https://www.nuptials.example/messages/florist"), opened)
    }

    @Test
    fun messageArrivingOverRealtimeReachesTheInbox() {
        conversationWithFlorist()
        val inbox = inbox()
        inbox.loadInbox()
        idleUntil { (inbox.state.value as? ViewState.Content<*>)?.value is InboxState.InboxLoaded }

        koin.get<JsonStore>().saveJson("""{"idLead": "77", "url": "https://www.nuptials.example/messages/florist", "body": "We can bring peonies", "actor": {"name": "Lily Florist"}}""")
        idleUntil { (inbox.state.value as? ViewState.Content<*>)?.value is InboxState.MessageLoaded }

        val message = ((inbox.state.value as ViewState.Content<*>).value as InboxState.MessageLoaded).message
        assertEquals("We can bring peonies", message.body)
    }

    @Test
    fun openedConversationShowsItsMessages() {
        val conversation = conversation(conversationWithFlorist())

        conversation.retry()

        val loaded = conversation.awaitAction<ConversationAction.ConversationLoaded>().conversation
        assertEquals(listOf("Your date is free"), loaded.messages.map { it.body })
        assertEquals("Flowers for 120 guests", loaded.lead.body)

        // The app's message list shows the request card and the vendor's bubble.
        val list = RecyclerView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = koin.get<MessageListAdapter>()
        }
        (list.adapter as MessageListAdapter).addItems(
            listOf(EventChatItem(timestamp = loaded.lead.date, title = "Lily Florist", message = loaded.lead.body)) +
                loaded.messages.map {
                    TextChatItem(timestamp = it.date, isUserSender = false, hasBeenSeen = it.read, isUserOnline = true,
                        senderName = "Lily Florist", message = it.body)
                })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals(true, texts(list).containsAll(listOf("Lily Florist", "Flowers for 120 guests", "Your date is free")))
    }

    @Test
    fun sentMessageShowsAndReachesTheStandIn() {
        val id = conversationWithFlorist()
        val conversation = conversation(id)
        conversation.retry()
        conversation.awaitAction<ConversationAction.ConversationLoaded>()

        conversation.sendMessage(false, "Can we meet on Friday?", null)

        assertEquals("Can we meet on Friday?", conversation.awaitAction<ConversationAction.MessageSent>().message.body)
        val stored = server.store().table("messages").all().filter { it["conversationId"].asInt == id }
        assertEquals(listOf(77, userId), stored.map { it["senderId"].asInt })
    }

    @Test
    fun attachedFileIsUploadedToTheConversation() {
        val id = conversationWithFlorist()
        val conversation = conversation(id)
        val file = File.createTempFile("menu", ".pdf").apply { writeText("Menu for the dinner") }

        conversation.addAttachment(file)
        idleUntil { conversation.getAttachments().single().upload.isComplete }

        assertEquals(file, conversation.awaitAction<ConversationAction.AttachmentProgress>().file)
        val stored = server.store().table("attachments").all().single { it["conversationId"].asInt == id }
        assertEquals(file.length().toInt(), stored["size"].asInt)
        assertEquals(true, conversation.areAllUploadsFinished())
    }
}
