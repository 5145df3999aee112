package accessibility

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.navigation.deep.DeepNavigationController2
import app.webview.ModalWebViewFragment
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.R
import store.json.JsonStore
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn
import support.texts
import java.io.File
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import support.conversationWithFlorist

/** The conversation screen, opened on the main screen's current tab, over a conversation the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class InboxConversationScreenTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    /** The conversation pushed on the main screen's current tab once the served tabs are in. */
    private fun openConversation(id: Int): InboxConversationFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { activity.tabLayout.tabCount > 0 }
        val screen = InboxConversationFragment.newInstance(id, null, null, null, null) {}
        koin.get<DeepNavigationController2>().addDeepScreen(screen, tag = null)
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun openedConversationShowsTheRequestAndItsMessages() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())

        val screen = openConversation(id)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.conversation)
        idleUntil { texts(list).contains("Flowers for 120 guests") }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { texts(list).contains("Your date is free") }

        assertTrue(texts(list).contains("Your date is free"))
        assertEquals("Lily Florist", screen.requireView().findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun messageSentFromTheInputShowsAndReachesTheStandIn() {
        val (id, userId) = conversationWithFlorist(server, koin.get<HttpClient>())
        val screen = openConversation(id)
        idleUntil { texts(screen.requireView()).contains("Flowers for 120 guests") }

        screen.requireView().findViewById<android.widget.EditText>(R.id.messageInput).setText("Can we meet on Friday?")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        screen.requireView().findViewById<View>(R.id.sendMessageContainer).performClick()
        val list = screen.requireView().findViewById<View>(R.id.conversation)
        idleUntil { texts(list).contains("Can we meet on Friday?") }

        val stored = server.store().table("messages").all().filter { it["conversationId"].asInt == id }
        assertEquals(listOf(77, userId), stored.map { it["senderId"].asInt })
        assertEquals("Can we meet on Friday?", stored.last()["text"].asString)
        assertTrue(texts(list).contains("Can we meet on Friday?"))
    }

    @Test
    fun messageArrivingOverRealtimeForThisConversationShows() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())
        val screen = openConversation(id)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.conversation)
        idleUntil { texts(list).contains("Flowers for 120 guests") }

        koin.get<JsonStore>().saveJson("""{"idLead": "$id", "url": "https://www.nuptials.example/messages/florist", "body": "We can bring peonies", "actor": {"name": "Lily Florist"}}""")
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); texts(list).contains("We can bring peonies") }

        assertTrue(texts(list).contains("We can bring peonies"))
    }

    @Test
    fun emptyMessageIsNotSent() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())
        val screen = openConversation(id)
        idleUntil { texts(screen.requireView()).contains("Flowers for 120 guests") }

        screen.requireView().findViewById<android.widget.EditText>(R.id.messageInput).setText("   ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        screen.requireView().findViewById<View>(R.id.sendMessageContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, server.store().table("messages").all().count { it["conversationId"].asInt == id })
    }

    @Test
    fun pickedFileIsUploadedAndListedAsAnAttachment() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())
        val screen = openConversation(id)
        idleUntil { texts(screen.requireView()).contains("Flowers for 120 guests") }
        val file = File.createTempFile("menu", ".pdf").apply { writeText("Menu for the dinner") }

        screen.onActivityResult(0, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idleUntil { server.store().table("attachments").all().any { it["conversationId"].asInt == id } }
        idleUntil { texts(screen.requireView().findViewById(R.id.attachments)).contains(file.name) }

        assertEquals(file.length().toInt(), server.store().table("attachments").all().single { it["conversationId"].asInt == id }["size"].asInt)
        assertTrue(texts(screen.requireView().findViewById(R.id.attachments)).contains(file.name))
    }

    @Test
    fun photoPickedFromTheGalleryIsCroppedAndUploadedAsAnAttachment() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())
        val screen = openConversation(id)
        idleUntil { texts(screen.requireView()).contains("Flowers for 120 guests") }
        val activity = screen.requireActivity()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg").apply {
            ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", this)
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps within a second of the last are dropped
        screen.requireView().findViewById<View>(net.wellavik.launcher.R.id.attachFile).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1) // the gallery
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_EDIT }
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop) // the picture comes back as cropped
        idleUntil { server.store().table("attachments").all().any { it["conversationId"].asInt == id } }

        assertEquals(Intent.ACTION_PICK, pick.intent.action)
    }

    @Test
    fun recommendationsPageThatClosesItselfLeavesTheConversation() {
        val (id, _) = conversationWithFlorist(server, koin.get<HttpClient>())
        server.store().table("conversations").get(id).add("pelraNix", Json.obj("url", "https://www.nuptials.example/recommended",
            "defaultTitle", "Florists other couples contacted", "defaultButtonText", "See florists"))
        val screen = openConversation(id)
        val banner = screen.requireView().findViewById<View>(net.wellavik.launcher.R.id.recommendationsBanner)
        idleUntil { texts(banner).contains("Florists other couples contacted") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the banner takes taps once it has faded in
        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = screen.childFragmentManager.fragments.filterIsInstance<ModalWebViewFragment>().single()

        page.bridge.pageClosed() // what the page's script calls when it closes itself
        idleUntil { screen.childFragmentManager.fragments.none { it is ModalWebViewFragment } }

        assertTrue(screen.childFragmentManager.fragments.none { it is ModalWebViewFragment })
    }
}
