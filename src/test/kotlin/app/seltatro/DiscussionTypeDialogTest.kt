package app.seltatro

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.seltatro.sheet.DiscussionTypeDialog
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The community's new-discussion sheet: each type opens its own page, and closing it reports the hide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscussionTypeDialogTest {

    @Test
    fun aPickedTypeOpensItsPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var opened: Pair<String, String?>? = null
        var hidden = 0
        val dialog = DiscussionTypeDialog(
            activity, "Start a discussion",
            { d, url, tracking -> opened = url to tracking; d.dismiss() },
            { hidden++ },
        )
        dialog.setItems(
            listOf(
                DiscussionType("Ask a question", "https://community.nuptials.example/new?type=question", "#8E44AD", "question"),
                DiscussionType("Start a poll", "https://community.nuptials.example/new?type=poll", "#2E86C1", "poll"),
            )
        )
        dialog.show()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val list = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(2, list.childCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("https://community.nuptials.example/new?type=poll" to "poll", opened)
        assertTrue(dialog.selected)
        assertEquals(1, hidden)
    }
}
