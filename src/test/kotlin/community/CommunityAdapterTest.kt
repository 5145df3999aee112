/*
 * Puts a CommunityAdapter in a RecyclerView on a bare FragmentActivity, feeds it one post and
 * waits for its row. It then checks the row's non-empty texts in layout order. Last, it sends a
 * touch down and up on the row and expects onItemClick to receive the post's link string.
 */
package community

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import homescreen.community.entity.OwnerEntity
import homescreen.community.entity.PostType
import homescreen.community.entity.PostsEntity
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.idleUntil
import support.texts

/** The community list shows each post with its owner and label, and a tap hands on the post's page. */
@RunWith(RobolectricTestRunner::class)
class CommunityAdapterTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun postsAreShownAndATapOpensThePost() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // A fixed 1080 by 1920 size gives the list room to lay out its rows.
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 1920) })
        val adapter = CommunityAdapter()
        list.adapter = adapter
        var opened: String? = null
        adapter.onItemClick = { opened = it }

        val owner = OwnerEntity("Ana", AvatarEntity("Ana", "A", 7, "#FF8800", null), "2 hours ago")
        adapter.updateItems(listOf(PostsEntity("Church or garden?", PostType.DEBATE, "Debate", "Help us choose", "https://community.nuptials.example/debate/1", owner)))
        // The row exists only after layout, so the test waits for the single child instead of
        // reading it at once.
        idleUntil { list.childCount == 1 }

        val row = list.getChildAt(0)
        // Dropping empty views and the avatar's "A" text leaves the post's label, title, text,
        // owner name and time.
        assertEquals(listOf("Debate", "Church or garden?", "Help us choose", "Ana", "2 hours ago"), texts(row).filter { it.isNotEmpty() && it != "A" })
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))

        assertEquals("https://community.nuptials.example/debate/1", opened)
    }
}
