package guestlist

import android.content.Intent
import android.os.Looper
import java.time.Duration
import deeplink.DeepLinkTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import share.ShareBottomSheet

/** The guest list's share sheet hands its link to the system's share screen. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ShareBottomSheetTest {

    // The app module's deep-link tracker, which the share screen's tracking reads.
    private val support = GuestScreenSupport(module { single { DeepLinkTracker() } })

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLinkIsSharedAsPlainText() {
        val link = "https://www.nuptials.example/guests/share/${support.user.id}"
        val sheet = support.show(ShareBottomSheet.newInstance(link))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        support.view<android.view.View>(sheet, "action").performClick()

        val shared = shadowOf(support.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)
        assertEquals("Have a look: $link", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
