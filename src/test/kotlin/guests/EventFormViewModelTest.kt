/*
 * Builds EventFormViewModel from a real Koin graph of the preferences, tracking, HTTP client and
 * guests modules. It checks that a two-character event name ends in an EventError.InvalidEventName
 * error state. The view state is polled, with the main looper idled between sleeps, because the
 * result arrives asynchronously.
 */
package guests

import android.os.Looper
import app.guestlist.settings.EventError
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import guests.presentation.EventFormViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The event form's view model over the app's guest-list use cases: its own check of the event name. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class EventFormViewModelTest {

    /**
     * Koin starts each time a test instance is created, once per test method, and tearDown stops
     * it so the next instance can start it again.
     */
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(libPreferencesModule, libTrackingModule(), httpClientModule(),
            guestsModule("https://api.nuptials.example/app_users/2.5/", { true }))
    }.koin

    @After
    fun tearDown() = stopKoin()

    /**
     * Every constructor argument after the leading null is resolved from the graph by type.
     */
    private fun viewModel() = EventFormViewModel(null, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get())

    /**
     * Polls up to 100 times, 50 ms apart, for about five seconds. It returns the last state even
     * if done never held, which leaves the caller's cast to fail.
     */
    private fun awaitState(viewModel: EventFormViewModel, done: (ViewState?) -> Boolean): ViewState? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.viewState.value)) return viewModel.viewState.value
            Thread.sleep(50)
        }
        return viewModel.viewState.value
    }

    @Test
    fun aShortEventNameIsRefusedBeforeAnyCall() {
        val form = viewModel()

        // A two-character name, so the error is expected from the view model's own name check.
        form.updateGuests("BB", true, false)

        val refused = awaitState(form) { it is ViewState.Error<*> } as ViewState.Error<*>
        assertTrue(refused.error is EventError.InvalidEventName)
    }
}
