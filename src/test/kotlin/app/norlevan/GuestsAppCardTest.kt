package app.norlevan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cydadex.NorleVanViewModelImpl
import app.databinding.GuestsAppAlbumBinding
import app.di2.createModule
import app.resources.attrs.LayoutIds
import app.ui.launcher.UiState
import app.ui.toast.Event
import cards.CardTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil

/** The guests-app card invites the user to the app until guests share photos, then shows the album and opens the photo tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GuestsAppCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun guestsAppCardShowsTheSharedPhotosOnceThereAreSome() {
        val userId = CardTestSupport.signIn(server, koin.get())
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<NorleVanViewModelImpl>()
        val binding = GuestsAppAlbumBinding.bind(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.DOWNLOAD_GUEST_APP, null))
        val holder = NorleVanViewHolder(binding, "guests_app", false)
        var opened: String? = null
        holder.setOnItemClick { opened = it }
        fun load() {
            viewModel.loadCard(true)
            // The card's state goes from Loading to Success once the answer is in.
            idleUntil { viewModel.state.value?.content == UiState.Success }
            holder.setState(viewModel.state.value!!.content)
            holder.bindCard(viewModel.card.value!!.content) {}
            CardTestSupport.layOut(holder.itemView)
        }

        load()
        assertEquals(View.VISIBLE, binding.layoutEmpty.visibility)
        assertEquals("Invite your guests to share their photos", binding.layoutEmpty.subtitle)

        val photo = server.store().table("guestPhotos").insert(Json.obj("userId", userId, "url", "https://cdn0.site-c.example/album/1.jpg"), "id")
        server.store().table("guestPhotos").insert(Json.obj("userId", userId, "url", "https://cdn0.site-c.example/album/2.jpg"), "id")
        viewModel.state.value = Event(UiState.Idle)
        load()
        assertEquals(View.GONE, binding.layoutEmpty.visibility)
        assertEquals("2 photos shared by your guests", binding.layoutAlbum.subtitle)
        assertEquals(2, binding.layoutAlbum.adapter.itemCount)
        CardTestSupport.tap(findRecycler(binding.layoutAlbum)!!.getChildAt(0))
        assertEquals(photo["url"].asString, opened)
    }

    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }
}
