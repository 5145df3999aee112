package reviews.feedback

import android.app.Application
import app.reviews.reviewsAccount
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Feedback: an empty text is refused, a text of a few words is taken. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiveFeedbackTest {

    private val account = reviewsAccount("fede.feedback@mail.example")

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anEmptyTextIsRefusedAndAWrittenOneTaken() {
        val viewModel = GiveFeedbackViewModel(account.koin.get(), "7", "1.0", "15", "Pixel", "token-1")

        assertFalse(viewModel.isValidReview("   "))
        assertTrue(viewModel.isValidReview("Please add reminders"))
    }
}
