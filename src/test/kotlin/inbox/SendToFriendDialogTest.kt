package inbox

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.friends2.SendToFriendDialog
import cards.CardTestSupport
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.launcher.MainApplication
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil
import support.texts

/** Sending a vendor to a friend: the dialog lists the user's friends from the API stand-in and hands on the chosen one. */
@RunWith(RobolectricTestRunner::class)
class SendToFriendDialogTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun View.list(): RecyclerView? = this as? RecyclerView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).list() } }

    @Test
    fun choosingAServedFriendHandsOnTheirConversation() {
        val userId = CardTestSupport.signIn(server, koin.get<HttpClient>())
        server.store().table("friends").insert(
            Json.obj("userId", userId, "name", "Marta", "conversationUrl", "https://www.nuptials.example/messages/new?to=marta"), "id")
        val chosen = mutableListOf<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val dialog = SendToFriendDialog.createDialog { chosen += it }
        dialog.show(activity.supportFragmentManager, "friends")
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.requireView().list()!!
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals(true, texts(list).contains("Marta"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // rows take no tap within a second of the clock's start
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("https://www.nuptials.example/messages/new?to=marta"), chosen)
    }
}
