package app.reviews

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.reviews3.ReviewViewModel
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The rating prompt: due once its rule holds, then a comment written in its second step reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewsDialogTest {

    private val account = reviewsAccount("rita.reviews@mail.example")

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun thePromptIsDueAfterEnoughSessionsAndSendsTheComment() {
        val viewModel = account.koin.get<ReviewViewModel>()
        viewModel.increaseNumAppSessions()
        assertFalse(viewModel.hasToOpenReviewLayer)
        viewModel.increaseNumAppSessions()
        assertTrue(viewModel.hasToOpenReviewLayer)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ReviewsDialogFragment.newInstance("7", "1.0", "15", "Pixel", null, false, false)
        dialog.show(activity.supportFragmentManager, "reviews")
        account.await { dialog.view }
        val root = dialog.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.reviews_step1).visibility)

        // The steps' buttons take one click a second: let the clock pass the dialog's opening.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        root.findViewById<View>(R.id.negative_option).performClick()
        val step2 = root.findViewById<View>(R.id.reviews_step2)
        assertEquals(View.VISIBLE, step2.visibility)
        step2.findViewById<EditText>(R.id.input).setText("  Lovely planner, a bit slow  ")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        step2.findViewById<View>(R.id.send).performClick()

        val sent = account.await { account.server.store().table("reviews").all().firstOrNull { it.get("model")?.asString == "Pixel" && it.has("system") } }
        assertEquals("Lovely planner, a bit slow", sent.get("comment").asString)
        assertEquals("Pixel", sent.get("model").asString)
    }
}
