/*
 * Tests the native inbox end to end on the local API server: each test seeds a florist
 * conversation (plus whatever a withUser block adds), opens MainActivity's inbox through
 * support.openInbox or a web link, then acts through taps, window touches and toolbar menu
 * actions. Checks look at the texts on screen and at the server's conversations, messages and
 * payments tables. screen holds whichever activity controller a test opened, so tearDown can
 * destroy it before stopKoin resets the graph for the next test. Every tap and menu action first
 * advances the main looper by 1100 ms to get past the app's one-second tap window, then runs the
 * work the action posted.
 */
package inbox

import accessibility.InboxConversationFragment
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.survey.ui.SurveyDialogFragment
import app.inputform.ItemPickerBottomSheet
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import app.inbox.home.InboxHomeFragment
import app.friends2.SendToFriendDialog
import stubs.server.Json
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.R
import payment.PaymentRequestDialog
import com.stripe.android.Stripe
import stubs.server.LocalApiServer
import store.json.JsonStore
import support.conversationRow
import support.openConversation
import support.touchThroughWindow
import support.floristConversationOf
import support.openFromLink
import support.signInFromLauncher
import support.newUser
import org.robolectric.android.controller.ActivityController
import support.idleUntil
import support.texts
import java.time.Duration

/** The native inbox, opened from an inbox link that a page of the inbox tab follows (or a link to the web that the manifest routes to the app) once the user logged in through the app's form, over the conversations the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class InboxHomeScreenTest {

    private val server = LocalApiServer.startShared()

    /**
     * Set by openInbox from the seeded conversation; the server lookups by id below depend on it.
     */
    private var conversationId = 0
    /**
     * Nullable because some tests open the activity through openFromLink or support.openInbox
     * directly; each stores its controller here so tearDown destroys it.
     */
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // The safe calls make teardown a no-op for the activity when no test step opened one.
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /** The native inbox of a user with a conversation with a florist (and what [withUser] adds), reached from the app's start (see [support.openInbox]). */
    private fun openInbox(withUser: (userId: Int, conversationId: Int) -> Unit = { _, _ -> }): Pair<MainActivity, InboxHomeFragment> =
        support.openInbox(server, withUser).also { screen = it.main; conversationId = it.conversationId }.let { it.activity to it.home }

    private fun row(inbox: InboxHomeFragment, text: String): View = conversationRow(inbox, text)

    /** Taps closer together than a second count as one. */
    private fun tap(view: View) {
        // 1100 ms is more than a second, so this click is never merged with the one before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        // Runs whatever the click posted to the main looper before the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search in child order for the first TextView whose whole text equals the given
     * text; gives null if none matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun anInboxLinkOpensTheInboxWithTheServedConversation() {
        val (_, inbox) = openInbox()

        // The row shows both the other party's name and the last message.
        assertTrue(texts(row(inbox, "Lily Florist")).containsAll(listOf("Lily Florist", "Your date is free")))
    }

    @Test
    fun anInboxLinkOpenedFromOutsideTheAppOpensTheInbox() {
        val user = newUser(server)
        floristConversationOf(server, user.id)
        // Signs in and destroys that activity at once, so the next activity starts only from the
        // link, with the user already signed in.
        signInFromLauncher(user, flags = mapOf("native_inbox_conversation_enabled" to true)).pause().stop().destroy()

        // The controller is also stored in screen so tearDown destroys this activity.
        val activity = openFromLink("https://www.nuptials.example/tools/Inbox").also { screen = it }.get()
        // The deep navigator moves to the inbox home on its own; the next wait then holds until
        // the served conversation is drawn.
        idleUntil { activity.deepNavigator.currentScreen is InboxHomeFragment }
        val inbox = activity.deepNavigator.currentScreen as InboxHomeFragment
        idleUntil { inbox.view?.let { texts(it).contains("Lily Florist") } == true }

        assertTrue(texts(row(inbox, "Lily Florist")).contains("Your date is free"))
    }

    @Test
    fun aMessageArrivingOverRealtimeShowsInItsConversationsRow() {
        val (_, inbox) = openInbox()

        // What the app's realtime channel hands on from a message it receives (see UserChannelTest).
        (RuntimeEnvironment.getApplication() as MainApplication).getKoin().get<JsonStore>()
            .saveJson("""{"idLead": "$conversationId", "url": "https://www.nuptials.example/messages/florist", "body": "We can bring peonies", "actor": {"name": "Lily Florist"}}""")
        idleUntil { texts(row(inbox, "Lily Florist")).contains("We can bring peonies") }

        assertTrue(texts(row(inbox, "Lily Florist")).contains("We can bring peonies"))
        // The row is dated with the day the message arrived.
        assertTrue(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(java.util.Date()) in texts(row(inbox, "Lily Florist")))
    }

    @Test
    fun anOpenedConversationIsReadInTheStandInAndInItsRowOnComingBack() {
        val inbox = support.openInbox(server).also { screen = it.main }
        // Finds the inbox tab by the menu item whose tracking is "inbox"; first throws if there is
        // none.
        val tab = inbox.activity.tabLayout.getTabAt(inbox.activity.navigator.getMenuItems().first { it.tracking == "inbox" }.position)!!
        val badge = tab.customView!!.findViewById<TextView>(R.id.badge)
        idleUntil { badge.isShown }
        // Before the conversation is opened, the tab's badge shows 1.
        assertEquals("1", badge.text.toString())

        openConversation(inbox)
        // Opening the conversation hides the badge completely (GONE), not just visually.
        assertEquals(View.GONE, badge.visibility)
        inbox.activity.onBackPressed()
        // Waits both for the return to the inbox home and for the row's unread count to disappear.
        idleUntil { inbox.activity.deepNavigator.currentScreen is InboxHomeFragment && !row(inbox.home, "Lily Florist").findViewById<View>(R.id.unreadCount).isShown }

        assertTrue(!row(inbox.home, "Lily Florist").findViewById<View>(R.id.unreadCount).isShown)
        // The one message in that conversation is now stored as read, so reading it was sent to
        // the server; single also checks that only one message exists there.
        assertEquals(true, server.store().table("messages").all().single { it["conversationId"].asInt == inbox.conversationId }["read"].asBoolean)
    }

    @Test
    fun theTitleListsTheServedFoldersAndAPickedOneIsShown() {
        val (_, inbox) = openInbox()

        val folders = pickFolder(inbox, "Archived")
        // Picking Archived reloads the list with that folder's empty text.
        idleUntil { texts(inbox.requireView()).contains("No conversations in Archived") }

        // The picker listed at least these four folders.
        assertTrue(folders.containsAll(listOf("Inbox", "Sent", "Unread", "Archived")))
        assertTrue(!texts(inbox.requireView()).contains("Lily Florist"))
    }

    /** Opens the folder picker with a finger on the title the toolbar shows and picks [folder]; gives the folders the picker listed. */
    private fun pickFolder(inbox: InboxHomeFragment, folder: String): List<String> {
        val toolbar = inbox.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        // The title is found as a TextView inside the toolbar by its own text and touched through
        // the window.
        touchThroughWindow(find(toolbar, toolbar.title.toString())!!)
        // The picker is found by its tag; the cast throws if nothing was shown under that tag.
        val sheet = inbox.childFragmentManager.findFragmentByTag("inbox_folder_selector") as ItemPickerBottomSheet
        idleUntil { texts(sheet.requireView()).contains(folder) }
        // The listed texts are captured before the tap, while the sheet is still showing.
        val folders = texts(sheet.requireView())
        // Walks up from the folder's label through its parents to the first view with a click
        // listener; first throws if no ancestor has one.
        tap(generateSequence(find(sheet.requireView(), folder)) { it.parent as? View }.first { it.hasOnClickListeners() })
        return folders
    }

    @Test
    fun aPaymentRequestOfAConversationPaidWithACardShowsTheDecline() {
        // Adds a message carrying an unpaid payment request to the seeded conversation.
        val (activity, inbox) = openInbox { userId, id ->
            server.store().table("messages").insert(
                Json.obj("userId", userId, "conversationId", id, "text", "Deposit for the flowers", "timeStamp", 1_700_000_100L,
                    "senderId", 77, "recipientId", userId, "senderName", "Lily Florist",
                    "payment", Json.obj("type", "request", "title", "Deposit", "amountLabel", "200 €", "paymentId", 5, "paid", false)), "messageId")
        }
        tap(row(inbox, "Lily Florist"))
        idleUntil { activity.deepNavigator.currentScreen is InboxConversationFragment }
        val conversation = activity.deepNavigator.currentScreen as InboxConversationFragment
        val list = conversation.requireView().findViewById<RecyclerView>(R.id.conversation)
        // Waits until the list holds more than three items, then scrolls to the last so the
        // payment card's button is bound.
        idleUntil { (list.adapter?.itemCount ?: 0) > 3 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { list.findViewById<View>(R.id.actionButton)?.isShown == true }
        val action = list.findViewById<TextView>(R.id.actionButton).text.toString()
        // Contrast ratio (between 1 and 21) of the button's text colour against the card two
        // levels up; the cast throws if that ancestor is not a MaterialCardView, and
        // calculateContrast rejects a translucent background.
        val contrast = list.findViewById<TextView>(R.id.actionButton).let { ColorUtils.calculateContrast(it.currentTextColor, (it.parent.parent as MaterialCardView).cardBackgroundColor.defaultColor) }

        tap(list.findViewById(R.id.actionButton))
        // Tapping the button opens a PaymentRequestDialog as a child of the conversation fragment;
        // single checks that exactly one is open.
        val payment = conversation.childFragmentManager.fragments.filterIsInstance<PaymentRequestDialog>().single()
        val dialog = payment.requireView()
        // The test expects this card input to end in the Stripe.DECLINED text.
        dialog.findViewById<EditText>(R.id.cardInput).setText("4242424242424242")
        tap(dialog.findViewById(R.id.actionButton))
        idleUntil { texts(dialog).contains(Stripe.DECLINED) }

        assertEquals("Pay now", action)
        // 4.5:1 is the WCAG AA minimum contrast for normal text.
        assertTrue("Pay now at $contrast:1", contrast >= 4.5)
        // The dialog's window spans the full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, payment.requireDialog().window!!.attributes.width)
        assertTrue(texts(dialog).contains(Stripe.DECLINED))
        // A declined payment leaves no payments row for the conversation.
        assertTrue(server.store().table("payments").all().none { it["conversationId"].asInt == conversationId })
    }

    @Test
    fun aFriendChosenAfterNewMessageOpensTheirConversation() {
        val marta = "https://www.nuptials.example/messages/marta"
        val (activity, inbox) = openInbox { userId, _ ->
            server.store().user(userId).profile.addProperty("weddingDate", "2031-06-12")
            // A friend's conversation: its other party is a contact, with no vendor and no request of the couple.
            server.store().table("conversations").insert(Json.obj("userId", userId, "folderId", 1, "type", "1", "url", marta,
                "contact", Json.obj("id", 78, "name", "Marta", "online", true)), "id")
            // The friend's conversationUrl is the same URL as the conversation just inserted,
            // which is how choosing the friend leads to that conversation.
            server.store().table("friends").insert(Json.obj("userId", userId, "name", "Marta", "conversationUrl", marta), "id")
        }

        idleUntil { texts(inbox.requireView()).contains("Marta") }
        // The row's texts are captured now, while the inbox is shown, and checked for today's date
        // at the end.
        val dated = texts(row(inbox, "Marta"))
        tap(find(inbox.requireView(), "New message")!!)
        val friends = inbox.childFragmentManager.fragments.filterIsInstance<SendToFriendDialog>().single()
            .requireView().findViewById<RecyclerView>(net.wellavik.launcher.R.id.rvFriends)
        // Lays the list out on every retry so the RecyclerView binds its rows at a 1080×1920 size;
        // without a layout, no children would exist to read.
        idleUntil { friends.layout(0, 0, 1080, 1920); texts(friends).contains("Marta") }
        // Taps the first laid-out row; Marta is the only friend this test seeds.
        tap(friends.getChildAt(0))
        idleUntil { activity.deepNavigator.currentScreen is InboxConversationFragment }
        val conversation = activity.deepNavigator.currentScreen as InboxConversationFragment
        // Waits until the conversation's toolbar shows the friend's name.
        idleUntil { conversation.view?.findViewById<MaterialToolbar>(R.id.toolbar)?.title == "Marta" }

        assertEquals("Marta", conversation.requireView().findViewById<MaterialToolbar>(R.id.toolbar).title)
        // Its request card is dated with the couple's wedding day.
        val list = conversation.requireView().findViewById<RecyclerView>(R.id.conversation)
        idleUntil { texts(list).any { it.endsWith("Jun, 2031") } }
        // No date falls back to 1970, the year of epoch time zero.
        assertTrue(texts(list).none { "1970" in it })
        // The friend's conversation, with no message yet, is dated in the inbox from when it began.
        assertTrue(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(java.util.Date()) in dated)
    }

    @Test
    fun aSearchFindsTheConversationAndOpensIt() {
        val (activity, inbox) = openInbox()
        val toolbar = inbox.requireView().findViewById<MaterialToolbar>(R.id.toolbar)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // Opens search through the toolbar menu item; the wait above keeps this action from
        // falling in the previous tap's window.
        toolbar.menu.performIdentifierAction(R.id.v11n_toolbar_search, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The search opens as a single SurveyDialogFragment child of the inbox.
        val search = inbox.childFragmentManager.fragments.filterIsInstance<SurveyDialogFragment>().single()
        search.requireView().findViewById<EditText>(R.id.searchEditText).setText("Lily")
        val results = search.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the results out on every retry so their rows exist before they are read.
        idleUntil { results.layout(0, 0, 1080, 1920); texts(results).contains("Lily Florist") }
        // Taps the first result row whose texts include the florist's name.
        tap((0 until results.childCount).map { results.getChildAt(it) }.first { "Lily Florist" in texts(it) })
        idleUntil { activity.deepNavigator.currentScreen is InboxConversationFragment }

        assertTrue(activity.deepNavigator.currentScreen is InboxConversationFragment)
    }

    /** Enters selection mode from the toolbar, selects the florist's conversation and taps [action] in the menu it brings up. */
    private fun selectFloristAndTap(inbox: InboxHomeFragment, action: String) {
        val toolbar = inbox.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // Enters selection mode through the toolbar's pin menu item.
        toolbar.menu.performIdentifierAction(R.id.v11n_toolbar_menu_pin, 0)
        shadowOf(Looper.getMainLooper()).idle()
        tap(row(inbox, "Lily Florist"))
        // The action's label sits inside the menuOptions view; its parent is what gets tapped.
        tap((find(inbox.requireView().findViewById(R.id.menuOptions), action)!!.parent as View))
    }

    @Test
    fun selectAllInSelectionModeSelectsEveryLoadedConversationAndASecondTouchClearsThem() {
        // A second conversation, so that select all has two to select.
        val (_, inbox) = openInbox { userId, _ ->
            server.store().table("conversations").insert(Json.obj("userId", userId, "folderId", 1, "type", "1",
                "url", "https://www.nuptials.example/messages/marta", "contact", Json.obj("id", 78, "name", "Marta", "online", true)), "id")
        }
        idleUntil { texts(inbox.requireView()).contains("Marta") }
        val toolbar = inbox.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        val selectAll = inbox.requireView().findViewById<TextView>(R.id.selectAll)
        // Select all is hidden outside selection mode.
        assertTrue(!selectAll.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        toolbar.menu.performIdentifierAction(R.id.v11n_toolbar_menu_pin, 0)
        shadowOf(Looper.getMainLooper()).idle()

        touchThroughWindow(find(inbox.requireView(), "Select all")!!)
        // Both loaded conversations are selected, and the label switches to its clearing action.
        assertEquals("2 selected", toolbar.title.toString())
        assertEquals("Deselect all", selectAll.text.toString())

        // A second touch on the same view clears every selection and switches the label back.
        touchThroughWindow(selectAll)
        assertEquals("0 selected", toolbar.title.toString())
        assertEquals("Select all", selectAll.text.toString())
    }

    @Test
    fun twoSelectedConversationsMarkedAsReadStayReadInTheStandInAfterTheFolderLoadsAgain() {
        // Captured inside the setup block so the messages can be filtered by this user afterwards.
        var user = 0
        val (_, inbox) = openInbox { userId, _ ->
            user = userId
            // insert returns the stored row, whose generated id links the message below to Marta's
            // conversation.
            val marta = server.store().table("conversations").insert(Json.obj("userId", userId, "folderId", 1, "type", "1",
                "url", "https://www.nuptials.example/messages/marta", "contact", Json.obj("id", 78, "name", "Marta", "online", true)), "id")["id"].asInt
            // An unread message for Marta; with the florist's message, the user has two messages
            // in all.
            server.store().table("messages").insert(Json.obj("userId", userId, "conversationId", marta, "text", "Are you coming?",
                "timeStamp", 1_700_000_100L, "senderId", 78, "recipientId", userId, "read", false), "messageId")
        }
        idleUntil { texts(inbox.requireView()).contains("Marta") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        inbox.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.v11n_toolbar_menu_pin, 0)
        shadowOf(Looper.getMainLooper()).idle()
        touchThroughWindow(find(inbox.requireView(), "Select all")!!)
        tap((find(inbox.requireView().findViewById(R.id.menuOptions), "Mark as read")!!.parent as View))
        // The confirmation is read from the window's decor view rather than the fragment's view.
        idleUntil { texts(inbox.requireActivity().window.decorView).contains("2 conversations marked as read") }

        // Loading the Unread folder again shows that the server no longer returns either
        // conversation as unread.
        pickFolder(inbox, "Unread")
        idleUntil { texts(inbox.requireView()).contains("No conversations in Unread") }

        // Both of the user's messages are stored as read.
        assertEquals(listOf(true, true), server.store().table("messages").all().filter { it["userId"].asInt == user }.map { it["read"].asBoolean })
    }

    @Test
    fun aSelectedConversationIsArchivedAndLeavesTheInbox() {
        val (_, inbox) = openInbox()

        // The action labelled "Not spam" is the one that takes the conversation out of the inbox
        // and sets archived.
        selectFloristAndTap(inbox, "Not spam")
        idleUntil { !texts(inbox.requireView()).contains("Lily Florist") }

        assertEquals(true, server.store().table("conversations").get(conversationId)!!["archived"].asBoolean)
    }

    @Test
    fun aSelectedConversationIsDeletedAfterConfirming() {
        val (_, inbox) = openInbox()

        selectFloristAndTap(inbox, "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !texts(inbox.requireView()).contains("Lily Florist") }

        // The conversation row is gone from the server, and the inbox shows its empty text.
        assertEquals(null, server.store().table("conversations").get(conversationId))
        assertTrue(texts(inbox.requireView()).contains("No conversations yet"))
    }

    @Test
    fun anArchivedConversationIsRestoredAndLeavesTheArchive() {
        val (_, inbox) = openInbox()
        // First archives the conversation, then opens the Archived folder where it now appears.
        selectFloristAndTap(inbox, "Not spam")
        idleUntil { !texts(inbox.requireView()).contains("Lily Florist") }
        pickFolder(inbox, "Archived")
        idleUntil { texts(inbox.requireView()).contains("Lily Florist") }

        selectFloristAndTap(inbox, "Restore")
        idleUntil { !texts(inbox.requireView()).contains("Lily Florist") }

        assertTrue(!texts(inbox.requireView()).contains("Lily Florist"))
        // Restore clears the archived flag on the server and takes the conversation out of the
        // Archived list.
        assertEquals(false, server.store().table("conversations").get(conversationId)!!["archived"].asBoolean)
    }
}
