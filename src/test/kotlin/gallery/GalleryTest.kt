/*
 * Drives the JavaScript bridge of a web tab on MainActivity to hand over a gallery list and a
 * picked index, captures the activity start that follows, and builds GalleryActivity from that
 * intent. The tests then read the pager, the counter and the page fragments. They cover swiping
 * between photos, a video going into the player, and a picture still loaded after the activity is
 * recreated. Each test opens its own MainActivity, and tearDown ends it and the global Koin
 * context.
 */
package gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.media2.VideoPlayerFragment
import app.media2.ZoomImageFragment
import app.webbridge.JavascriptProxy
import com.google.android.exoplayer2.ui.PlayerView
import gallerymodel.GalleryItem
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.LocalApiServer
import support.bridgeOf
import support.idleUntil
import support.showFirstWebTab
import java.util.Base64

/** The gallery a tab's page hands over through its JavaScript bridge: it opens at the picked picture and swipes; a video opens in the player. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    /**
     * Starts the shared local API server, or reuses it if it is already running, for the app to
     * talk to in these tests.
     */
    private val server = LocalApiServer.startShared()
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var galleryScreen: ActivityController<GalleryActivity>

    @After
    fun stop() {
        main.destroy()
        // Stopping the global Koin context lets the next test's MainActivity start Koin again.
        stopKoin()
    }

    /**
     * Payloads go to the bridge Base64-encoded; toByteArray() encodes the text as UTF-8 first.
     */
    private fun encode(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    private fun openedGallery(items: String, picked: Int): GalleryActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        // The web tabs are added after setup, so the wait ends once at least one tab exists.
        idleUntil { activity.tabLayout.tabCount > 0 }
        val page = showFirstWebTab(activity).getWebView()!!
        val bridge = bridgeOf(page)
        // The list is sent first, then the picked index, each as its own bridge message of a given
        // kind.
        bridge.appGallery("GALLERY", encode(items))
        bridge.appGallery("GALLERY_ITEM", encode(picked.toString()))
        // The start can take a few looper turns; peeking leaves the intent queued, and
        // nextStartedActivity then takes it off.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        // Robolectric records activity starts without running them, so the gallery is built here
        // from the captured intent.
        galleryScreen = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup()
        val gallery = galleryScreen.get()
        // Lets the pager lay out and attach its first page fragment before the tests look for it.
        ShadowLooper.idleMainLooper()
        return gallery
    }

    @Test
    fun theGalleryOpensAtThePickedPhotoAndSwipes() {
        val gallery = openedGallery(
            """[{"type":"photo","url":"https://img.nuptials.example/a.jpg"},
               {"type":"video","url":"https://img.nuptials.example/v.mp4"},
               {"type":"photo","url":"https://img.nuptials.example/b.jpg"},
               {"type":"photo","url":"https://img.nuptials.example/c.jpg"}]""",
            picked = 2,
        )
        @Suppress("DEPRECATION")
        val items = gallery.intent.getParcelableArrayListExtra<GalleryItem>(GalleryActivity.ITEMS)!!
        // The page sent four items, but the intent holds only the three photos. So b.jpg, at index
        // 2 in the page's list, is at index 1 here: the pager check below reads 1, and the counter
        // shows it 1-based as "2 / 3".
        assertEquals(listOf("a.jpg", "b.jpg", "c.jpg"), items.map { it.url!!.substringAfterLast('/') })
        val pager = gallery.findViewById<ViewPager2>(R.id.pager)
        val counter = gallery.findViewById<TextView>(R.id.counter)
        assertEquals(1, pager.currentItem)
        assertEquals("2 / 3", counter.text.toString())
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which by
        // default is the position; "f1" is therefore b.jpg.
        assertTrue(gallery.supportFragmentManager.findFragmentByTag("f1") is ZoomImageFragment)

        // false skips the smooth scroll, so the page changes at once.
        pager.setCurrentItem(2, false)
        ShadowLooper.idleMainLooper()
        assertEquals("3 / 3", counter.text.toString())
        assertTrue(gallery.supportFragmentManager.findFragmentByTag("f2") is ZoomImageFragment)
    }

    @Test
    fun aVideoOpensInThePlayer() {
        val gallery = openedGallery(
            """[{"type":"photo","url":"https://img.nuptials.example/a.jpg"},
               {"type":"video","url":"https://img.nuptials.example/v.mp4"},
               {"type":"embedded","url":"<iframe></iframe>"}]""",
            picked = 1,
        )
        // Picking the video, index 1 of the page's list, gives a gallery of two items with the
        // video at position 0; hence "1 / 2" and the tag "f0".
        assertEquals("1 / 2", gallery.findViewById<TextView>(R.id.counter).text.toString())
        val video = gallery.supportFragmentManager.findFragmentByTag("f0") as VideoPlayerFragment
        // player_view is the PlayerView inside the video fragment; its player must be set by now,
        // or the !! fails the test.
        val player = video.requireView().findViewById<PlayerView>(R.id.player_view).player!!
        assertTrue(video.isReady())
        // playWhenReady means playback starts as soon as the media is ready, with no tap needed.
        assertTrue(player.playWhenReady)
        assertEquals("https://img.nuptials.example/v.mp4", player.currentMediaItem?.localConfiguration?.uri.toString())
    }

    @Test
    fun thePhotoShownIsStillLoadedAfterThePhoneTurns() {
        openedGallery(
            """[{"type":"photo","url":"https://cdn0.site-a.example/gallery/a.jpg"},
               {"type":"photo","url":"https://cdn0.site-a.example/gallery/b.jpg"}]""",
            picked = 1,
        )

        // The phone turns: the system builds the gallery and the page it showed anew.
        val turned = galleryScreen.recreate().get()
        // The recreated activity restores its pages; idling lets page 1 be rebuilt and its image
        // load start.
        ShadowLooper.idleMainLooper()
        val page = turned.supportFragmentManager.findFragmentByTag("f1") as ZoomImageFragment
        val loading = page.requireView().findViewById<View>(R.id.loading)
        // Polls until the spinner leaves VISIBLE, which marks the end of the reload.
        idleUntil { loading.visibility != View.VISIBLE }

        // The page sets the spinner to INVISIBLE, not GONE, once the image is in.
        assertEquals(View.INVISIBLE, loading.visibility)
        assertNotNull(page.requireView().findViewById<ImageView>(R.id.image).drawable)
    }
}
