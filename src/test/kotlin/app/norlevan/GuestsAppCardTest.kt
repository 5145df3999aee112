package app.norlevan

import androidx.recyclerview.widget.RecyclerView
import app.guests.album.GuestsAppAlbumAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Json
import support.HomeCards
import support.tapText
import support.views

/** Once guests have shared photos, the home's guests-app card shows the album of their photos, and its button opens the guests app's page. */
@RunWith(RobolectricTestRunner::class)
class GuestsAppCardTest {

    private val app = HomeCards()

    @After
    fun stop() = app.stop()

    @Test
    fun guestsAppCardShowsTheSharedPhotosOnceThereAreSome() {
        app.open("downloadGuestApp") { id ->
            for (n in 1..2) app.server.store().table("guestPhotos").insert(Json.obj("userId", id, "url", "https://cdn0.site-c.example/album/$n.jpg"), "id")
        }.shows("2 photos shared by your guests")
        assertEquals(2, views(app.home).filterIsInstance<RecyclerView>().single { it.adapter is GuestsAppAlbumAdapter }.adapter!!.itemCount)

        tapText(app.home, "See the album")

        app.opens("https://www.nuptials.example/tools/guests-app")
    }
}
