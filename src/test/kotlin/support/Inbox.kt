package support

import accessibility.InboxConversationFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.inbox.home.InboxHomeFragment
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import resources.R
import stubs.server.Json
import stubs.server.LocalApiServer

/** Gives the user a conversation with a florist holding one unread message; gives its id. */
fun floristConversationOf(server: LocalApiServer, userId: Int): Int {
    val id = server.store().table("conversations").insert(
        Json.obj("userId", userId, "folderId", 1, "type", "0", "url", "https://www.nuptials.example/messages/florist",
            "contact", Json.obj("id", 77, "name", "Lily Florist", "online", true),
            "vendor", Json.obj("id", 77, "name", "Lily Florist", "location", "Madrid", "reviewRating", 4.8, "status", "1"),
            "lead", Json.obj("date", 1_699_000_000L, "body", "Flowers for 120 guests", "weddingDate", 1_720_000_000L)), "id")["id"].asInt
    server.store().table("messages").insert(
        Json.obj("userId", userId, "conversationId", id, "text", "Your date is free", "timeStamp", 1_700_000_000L,
            "senderId", 77, "recipientId", userId, "senderName", "Lily Florist", "read", false), "messageId")
    return id
}

/** Where [openInbox] leaves a user: the main screen (which a test destroys), its native inbox, the user and their florist's conversation. */
class OpenedInbox(val main: ActivityController<MainActivity>, val home: InboxHomeFragment, val userId: Int, val conversationId: Int) {
    val activity: MainActivity get() = main.get()
}

/**
 * A new user with a conversation with a florist (and what [withUser] adds, given the user's and the conversation's
 * ids) logs in through the app's form with the native inbox on; the inbox tab's page reports the log-in and follows
 * a link to the inbox, which opens once it lists the florist.
 */
fun openInbox(server: LocalApiServer, withUser: (userId: Int, conversationId: Int) -> Unit = { _, _ -> }): OpenedInbox {
    val user = newUser(server)
    val conversationId = floristConversationOf(server, user.id)
    withUser(user.id, conversationId)
    val main = signInFromLauncher(user, flags = mapOf("native_inbox_conversation_enabled" to true, "covid19_banner_enabled" to true), pageReports = false)
    val activity = main.get()
    val page = showInboxTab(activity)
    pageReportsSession(activity, page = page)

    assertTrue(followLinkInPage(activity, "https://www.nuptials.example/tools/Inbox", page))
    idleUntil { activity.deepNavigator.currentScreen is InboxHomeFragment }
    val inbox = activity.deepNavigator.currentScreen as InboxHomeFragment
    idleUntil { inbox.view?.let { texts(it).contains("Lily Florist") } == true }
    return OpenedInbox(main, inbox, user.id, conversationId)
}

/** The row of the inbox's list that shows [text]. */
fun conversationRow(inbox: InboxHomeFragment, text: String): View {
    val list = inbox.requireView().findViewById<RecyclerView>(R.id.rvConversations)
    return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
}

/** A tap on the inbox's row of the florist opens their conversation, which is given once it shows the request. */
fun openConversation(inbox: OpenedInbox): InboxConversationFragment {
    tap(conversationRow(inbox.home, "Lily Florist"))
    idleUntil { inbox.activity.deepNavigator.currentScreen is InboxConversationFragment }
    val conversation = inbox.activity.deepNavigator.currentScreen as InboxConversationFragment
    idleUntil { conversation.view?.let { texts(it).contains("Flowers for 120 guests") } == true }
    return conversation
}
