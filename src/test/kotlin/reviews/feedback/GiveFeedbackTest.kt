package reviews.feedback

import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import support.newUser
import support.signInFromLauncher

/** The feedback sheet's rule, on the view model the app's Koin gives once a user has signed in from the launcher: an empty text is refused, a text of a few words is taken. */
@RunWith(RobolectricTestRunner::class)
class GiveFeedbackTest {

    private val screen = signInFromLauncher(newUser(LocalApiServer.startShared()), pageReports = false)

    @After
    fun tearDown() {
        screen.pause().stop().destroy()
        stopKoin()
    }

    @Test
    fun anEmptyTextIsRefusedAndAWrittenOneTaken() {
        val viewModel = (RuntimeEnvironment.getApplication() as MainApplication).getKoin().get<GiveFeedbackViewModel>()

        assertFalse(viewModel.isValidReview("   "))
        assertTrue(viewModel.isValidReview("Please add reminders"))
    }
}
