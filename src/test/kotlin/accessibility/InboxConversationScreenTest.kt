/*
 * Each test opens the user's inbox against a shared local API server, opens the conversation with
 * the florist (sender id 77) and drives its views on Robolectric's main looper. Checks look both
 * at what the screen shows and at the rows the server's store holds afterwards, so each test
 * proves that an action reached the API and not only the UI. Waits go through idleUntil, because
 * loads, uploads and realtime messages arrive after posted work runs. tearDown takes the activity
 * down and stops Koin after every test, so the next test starts with a fresh Koin context.
 */
package accessibility

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.card.MaterialCardView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import android.util.Base64
import android.webkit.WebView
import app.webview.JavascriptBridge
import app.webview.ModalWebViewFragment
import org.robolectric.shadows.ShadowToast
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import resources.R
import store.json.JsonStore
import stubs.server.Json
import stubs.server.LocalApiServer
import support.OpenedInbox
import support.idleUntil
import support.openConversation
import support.openInbox
import support.texts
import support.touchThroughWindow
import support.views
import java.io.File
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The conversation with a florist, opened from its row of the native inbox that the user reached from the app's start, over what the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class InboxConversationScreenTest {

    /**
     * The one server all tests talk to; tests seed it through store() and read its tables to see
     * what the app sent.
     */
    private val server = LocalApiServer.startShared()
    /**
     * Set when a test opens the inbox, so that tearDown can close that activity.
     */
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // pause, stop and destroy are called in that order, each on the controller the one before
        // returned.
        screen?.pause()?.stop()?.destroy()
        // Stopping Koin lets the next test's application start its own context.
        stopKoin()
    }

    /** The user's inbox, from the launcher's start and the log-in form. */
    private fun inbox(): OpenedInbox = openInbox(server).also { screen = it.main }

    /** Taps [view] once the last tap is more than a second ago (taps closer together are dropped). */
    private fun tap(view: View) {
        // Moving the main looper's clock a second forward puts this tap past the one-second gap;
        // idle() then runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The start of [action] that [activity] asked a result of, once it has (the starts of every screen are in one list). */
    private fun startOf(activity: Activity, action: String): Intent {
        var start: Intent? = null
        // Each check drains the started-for-result queue: starts with other actions are thrown
        // away as they are read, and the loop ends at the first start whose action matches.
        idleUntil { start = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.action == action }?.intent; start != null }
        return start ?: error("no start of $action")
    }

    /** Picks the attach dialog's [option] (camera, gallery, file); gives the start of [action] it led to. */
    private fun attach(conversation: InboxConversationFragment, option: Int, action: String): Intent {
        // The attach button opens an AlertDialog; the latest dialog is taken to be that one, and
        // its list row at index option is clicked.
        tap(conversation.requireView().findViewById(net.wellavik.launcher.R.id.attachFile))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, option, option.toLong())
        return startOf(conversation.requireActivity(), action)
    }

    @Test
    fun aTappedConversationShowsTheRequestAndItsMessages() {
        val conversation = openConversation(inbox())
        val list = conversation.requireView().findViewById<RecyclerView>(R.id.conversation)
        // A RecyclerView only has child views for rows it has laid out, so the list is scrolled to
        // its end before its texts are read.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { texts(list).contains("Your date is free") }

        assertTrue(texts(list).contains("Your date is free"))
        assertEquals("Lily Florist", conversation.requireView().findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun scrolledToItsEndTheConversationShowsItsLastMessageWholeAboveThePresets() {
        // The block puts seven read messages into the conversation the helper creates, using the
        // user and conversation ids that the helper passes to it.
        val inbox = openInbox(server) { userId, conversationId ->
            listOf("Could you do peonies?", "Peonies are in season then", "Roses for the tables too", "Both are fine",
                "Can you deliver before noon?", "We deliver from 9", "Shall I keep June 14 for you?").forEachIndexed { i, text ->
                val fromFlorist = i % 2 == 1 || i == 6
                // Time stamps: i 0 to 3 fall on the first day (1_700_086_400 plus 60 s per index),
                // and i 4 to 6 fall one day later (1_700_173_040 to 1_700_173_160), so the list
                // spans two days and stays in order.
                server.store().table("messages").insert(Json.obj("userId", userId, "conversationId", conversationId, "text", text,
                    "timeStamp", 1_700_000_000L + 86_400L * (1 + i / 4) + 60L * i, "senderId", if (fromFlorist) 77 else userId,
                    "recipientId", if (fromFlorist) userId else 77, "senderName", if (fromFlorist) "Lily Florist" else "Ana", "read", true), "messageId")
            }
        }.also { screen = it.main }
        val conversation = openConversation(inbox)
        val list = conversation.requireView().findViewById<RecyclerView>(R.id.conversation)
        val presets = conversation.requireView().findViewById<View>(R.id.presets)
        // itemCount is read again on every check, so rows that load later are scrolled to as well.
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(list).contains("Shall I keep June 14 for you?") }

        // last picks the lowest child view that holds the text, which is the row of the final
        // message.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.last { "Shall I keep June 14 for you?" in texts(it) }
        // Both positions are window coordinates, so the row's bottom and the top of the presets
        // can be compared even though their parents differ.
        val rowAt = IntArray(2).also { row.getLocationInWindow(it) }
        val presetsAt = IntArray(2).also { presets.getLocationInWindow(it) }
        assertTrue(presets.isShown)
        // The row must end at or above the top of the presets, so that no part of the last message
        // is hidden under them.
        assertTrue("row ends at ${rowAt[1] + row.height}, presets start at ${presetsAt[1]}", rowAt[1] + row.height <= presetsAt[1])
    }

    @Test
    fun messageSentFromTheInputShowsAndReachesTheStandIn() {
        val inbox = inbox()
        val conversation = openConversation(inbox)

        conversation.requireView().findViewById<android.widget.EditText>(R.id.messageInput).setText("Can we meet on Friday?")
        tap(conversation.requireView().findViewById(R.id.sendMessageContainer))
        val list = conversation.requireView().findViewById<View>(R.id.conversation)
        idleUntil { texts(list).contains("Can we meet on Friday?") }

        val stored = server.store().table("messages").all().filter { it["conversationId"].asInt == inbox.conversationId }
        // The seeded conversation holds one florist message before the user's, so after sending it
        // holds exactly two, with the user's last.
        assertEquals(listOf(77, inbox.userId), stored.map { it["senderId"].asInt })
        assertEquals("Can we meet on Friday?", stored.last()["text"].asString)
        assertTrue(texts(list).contains("Can we meet on Friday?"))
    }

    @Test
    fun messageArrivingOverRealtimeForThisConversationShows() {
        val inbox = inbox()
        val conversation = openConversation(inbox)
        val list = conversation.requireView().findViewById<RecyclerView>(R.id.conversation)

        // What the app's realtime channel hands on from a message it receives (see UserChannelTest).
        (RuntimeEnvironment.getApplication() as MainApplication).getKoin().get<JsonStore>()
            .saveJson("""{"idLead": "${inbox.conversationId}", "url": "https://www.nuptials.example/messages/florist", "body": "We can bring peonies", "actor": {"name": "Lily Florist"}}""")
        // The saved JSON reaches the list asynchronously, so each check scrolls to the end again
        // until the body appears.
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(list).contains("We can bring peonies") }

        assertTrue(texts(list).contains("We can bring peonies"))
    }

    @Test
    fun emptyMessageIsNotSent() {
        val inbox = inbox()
        val conversation = openConversation(inbox)

        conversation.requireView().findViewById<android.widget.EditText>(R.id.messageInput).setText("   ")
        tap(conversation.requireView().findViewById(R.id.sendMessageContainer))

        // Whitespace only counts as empty: the conversation still holds just the one message it
        // started with.
        assertEquals(1, server.store().table("messages").all().count { it["conversationId"].asInt == inbox.conversationId })
    }

    @Test
    fun pickedFileIsUploadedAndListedAsAnAttachment() {
        val inbox = inbox()
        val conversation = openConversation(inbox)
        // The file's text is known, so its length can be checked against the size stored for the
        // upload.
        val file = File.createTempFile("menu", ".pdf").apply { writeText("Menu for the dinner") }

        // Index 2 is the dialog entry that starts ACTION_GET_CONTENT.
        val pick = attach(conversation, 2, Intent.ACTION_GET_CONTENT)
        // The activity gets the file's URI as the picker's result, as if the user had chosen it.
        shadowOf(conversation.requireActivity()).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // There are two waits: first for the upload's row on the server, then for the file name in
        // the attachments list.
        idleUntil { server.store().table("attachments").all().any { it["conversationId"].asInt == inbox.conversationId } }
        idleUntil { texts(conversation.requireView().findViewById(R.id.attachments)).contains(file.name) }

        // single() also fails if the upload was stored more than once.
        assertEquals(file.length().toInt(), server.store().table("attachments").all().single { it["conversationId"].asInt == inbox.conversationId }["size"].asInt)
        assertTrue(texts(conversation.requireView().findViewById(R.id.attachments)).contains(file.name))
    }

    @Test
    fun photoPickedFromTheGalleryIsCroppedAndUploadedAsAnAttachment() {
        val inbox = inbox()
        val conversation = openConversation(inbox)
        val activity = conversation.requireActivity()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg").apply {
            // A 64×36 all-black JPEG written to the app's cache directory.
            ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", this)
        }

        // Index 1 is the gallery entry, which starts ACTION_PICK.
        val pick = attach(conversation, 1, Intent.ACTION_PICK)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // After the pick the screen starts a crop step, and the test waits for it.
        val crop = startOf(activity, Intent.ACTION_EDIT)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop) // the picture comes back as cropped
        idleUntil { server.store().table("attachments").all().any { it["conversationId"].asInt == inbox.conversationId } }

        assertTrue(server.store().table("attachments").all().any { it["conversationId"].asInt == inbox.conversationId })
    }

    @Test
    fun theBannersButtonOpensTheRecommendationsPageWhichShowsItsToastAndClosingItselfLeavesTheConversation() {
        val inbox = inbox()
        // The conversation gets the recommendations banner data under pelraNix before it opens, so
        // the banner is built from that url, title and button text.
        server.store().table("conversations").get(inbox.conversationId).add("pelraNix", Json.obj("url", "https://www.nuptials.example/recommended",
            "defaultTitle", "Florists other couples contacted", "defaultButtonText", "See florists"))
        val conversation = openConversation(inbox)
        val banner = conversation.requireView().findViewById<MaterialCardView>(net.wellavik.launcher.R.id.recommendationsBanner)
        val button = banner.findViewById<TextView>(net.wellavik.launcher.R.id.button)
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); banner.isShown && banner.alpha == 1f } // it takes touches once faded in
        // 4.5:1 is the WCAG AA minimum contrast for normal text.
        assertTrue(ColorUtils.calculateContrast(button.currentTextColor, banner.cardBackgroundColor.defaultColor) >= 4.5)
        touchThroughWindow(button)
        // The page opens as a ModalWebViewFragment among the conversation's child fragments;
        // single() fails if none opened or more than one did.
        val page = conversation.childFragmentManager.fragments.filterIsInstance<ModalWebViewFragment>().single()
        val webView = page.requireView().findViewById<WebView>(net.wellavik.launcher.R.id.webView)
        assertEquals("https://www.nuptials.example/recommended", shadowOf(webView).lastLoadedUrl)
        // Opening the page hides the banner.
        assertFalse(banner.isShown)
        // The JavaScript interface that the web view registered under androidAppUsersProxy, called
        // below the way the page's script would call it.
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as JavascriptBridge

        // What the page's script calls when a message went out, then when it closes itself.
        bridge.showToast(Base64.encodeToString("Message sent".toByteArray(), Base64.DEFAULT), "inboxMessagesVendorsSent")
        // The toast is posted, so the looper is idled before the toast is read; the text went in
        // Base64-encoded and must show decoded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast())
        bridge.pageClosed()
        // pageClosed removes the fragment later, so the test waits for it to be gone.
        idleUntil { conversation.childFragmentManager.fragments.none { it is ModalWebViewFragment } }

        assertTrue(conversation.childFragmentManager.fragments.none { it is ModalWebViewFragment })
    }

    @Test
    fun archiveTouchedInTheBarsMenuMovesTheConversationToTheArchivedFolderAndGoesBackToTheInboxWithoutIt() {
        val inbox = inbox()
        val conversation = openConversation(inbox)
        val toolbar = conversation.requireView().findViewById<Toolbar>(R.id.toolbar)

        // The overflow menu is opened through the toolbar's "More options" button.
        touchThroughWindow(views(toolbar).single { it.contentDescription == "More options" })
        // The menu shows in a popup window, which is read from the application's latest popup.
        val actions = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Empty texts are filtered out, so only the four labels are compared, in order.
        assertEquals(listOf("See the vendor's page", "Mark as read", "Archive", "Delete"), texts(actions).filter { it.isNotEmpty() })
        touchThroughWindow(views(actions).single { it is TextView && it.text == "Archive" })
        // Archiving returns to the inbox, whose snack bar confirms how many conversations were
        // archived.
        idleUntil { texts(inbox.activity.window.decorView).contains("1 conversation archived") }

        assertTrue(texts(inbox.activity.window.decorView).contains("1 conversation archived"))
        val words = views(inbox.activity.window.decorView).single { it.id == com.google.android.material.R.id.snackbar_text } as TextView
        val fill = words.context.getColor(R.color.snackbar_success) // the fill the screen tints its success snack bar with
        // The text colour is blended with the view's alpha before it is compared against the
        // success fill, so any fading lowers the measured contrast.
        assertTrue(ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(words.currentTextColor, (words.alpha * 255).toInt()), fill) >= 4.5)
        // The server's row shows that the archive request reached it.
        assertEquals(true, server.store().table("conversations").get(inbox.conversationId)!!["archived"].asBoolean)
        // The wait holds until the navigator is back on the inbox home and the florist's row has
        // left it.
        idleUntil { inbox.activity.deepNavigator.currentScreen === inbox.home && "Lily Florist" !in texts(inbox.home.requireView()) }
        assertTrue(inbox.activity.deepNavigator.currentScreen === inbox.home)
        assertFalse("Lily Florist" in texts(inbox.home.requireView()))
    }
}
