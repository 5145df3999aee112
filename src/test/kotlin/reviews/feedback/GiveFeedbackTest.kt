package reviews.feedback

import android.app.Application
import app.reviews.reviewsAccount
import com.bravatec.android.lib.base.classes.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import review.state.ReviewState

/** Feedback: an empty text is refused, a text of a few words is sent to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiveFeedbackTest {

    private val account = reviewsAccount("fede.feedback@mail.example")

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anEmptyTextIsRefusedAndAWrittenOneIsSent() {
        val viewModel = GiveFeedbackViewModel(account.koin.get(), "7", "1.0", "15", "Pixel", "token-1")
        assertFalse(viewModel.isValidReview("   "))
        assertTrue(viewModel.isValidReview("Please add reminders"))

        viewModel.sendMessage("Please add reminders ")
        account.await { (viewModel.viewState.value as? ViewState.Content<*>)?.value?.takeIf { it == ReviewState.Idle } }
        val sent = account.server.store().table("reviews").all().first { it.get("comment")?.asString == "Please add reminders" }
        assertEquals("Please add reminders", sent.get("comment").asString)
        assertEquals("token-1", sent.get("deviceToken").asString)
    }
}
