package guests

import android.os.Looper
import app.guestlist.settings.EventError
import app.guestlist.settings.EventFormResult
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import guests.presentation.EventFormViewModel
import guest.repository.GuestRepository
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubs.server.LocalApiServer

/** The event form's view model over the app's guest-list use cases, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class EventFormViewModelTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(libPreferencesModule, libTrackingModule(), httpClientModule(),
            guestsModule("https://api.nuptials.example/app_users/2.5/", { true }))
    }.koin

    @After
    fun tearDown() = stopKoin()

    private fun viewModel() = EventFormViewModel(null, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get())

    private fun awaitState(viewModel: EventFormViewModel, done: (ViewState?) -> Boolean): ViewState? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.viewState.value)) return viewModel.viewState.value
            Thread.sleep(50)
        }
        return viewModel.viewState.value
    }

    @Test
    fun aCreatedEventIsInTheEventListAndAShortNameIsRefused() {
        val user = server.store().addUser("events${System.nanoTime()}@nuptials.example", "secret123", "Alex")
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders = listOf({
            HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}; UC=${session["uc"].asString}; " +
                "tkww-access-token=${session["tkwwAccessToken"].asString}")
        })
        val form = viewModel()

        form.updateGuests("BB", true, false)
        val refused = awaitState(form) { it is ViewState.Error<*> } as ViewState.Error<*>
        assertTrue(refused.error is EventError.InvalidEventName)

        form.updateGuests("Rehearsal dinner", true, false)
        val created = awaitState(form) { (it as? ViewState.Content<*>)?.value is EventFormResult.CreatedEvent }
        val eventId = ((created as ViewState.Content<*>).value as EventFormResult.CreatedEvent).id

        val events = (koin.get<GuestRepository>().getGuestHome().blockingGet() as Success).value.eventList
        assertEquals("Rehearsal dinner", events.single { it.id == eventId }.title)
    }
}
