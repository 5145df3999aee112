package app.addguest

import app.event.guests.EventGuestsUseCase
import app.welredex.WeltaNixAttendanceSource
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import guest.repository.GuestRepository
import guestlist.ui.GuestItem
import guests.errors.GuestListState
import guests.guestsModule
import android.os.Looper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AddGuestsViewModelTest {

    private val server = LocalApiServer.startShared()

    @Before
    fun signIn() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(libPreferencesModule, httpClientModule(), guestsModule(API, { true }))
        }
        val user = server.store().addUser("addguests${System.nanoTime()}@nuptials.example", "secret123", "Alex")
        val session = server.store().openSession(user)
        val cookie = "PHPSESSID=${session["phpSessionId"].asString}; UC=${session["uc"].asString}; " +
            "tkww-access-token=${session["tkwwAccessToken"].asString}"
        get<HttpClient>(HttpClient::class.java).dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", cookie) })
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
    }

    private fun <T> Result<T, *>.value(): T = (this as Success<T>).value

    /** Runs the main looper until the view model has left its loading state; the calls answer on OkHttp's threads. */
    private fun AddGuestsViewModel.content(): Any? {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewState.value
            if (state !is ViewState.Loading) return (state as ViewState.Content<*>).value
            Thread.sleep(10)
        }
        error("still loading")
    }

    @Test
    fun guestsNotInTheEventAreListedAndTheSelectedOnesAreAddedToIt() {
        val guests = get<GuestRepository>(GuestRepository::class.java)
        val eventId = guests.getGuestHome().blockingGet().value().eventList.single().id
        guests.createGuest(GuestInfoInput("Lia Mora", 0, false, null, listOf(eventId))).blockingGet().value()
        guests.createGuest(GuestInfoInput("Tomas Vidal", 0, false, null, emptyList())).blockingGet().value()

        val viewModel = AddGuestsViewModel(
            eventId,
            get(EventGuestsUseCase::class.java),
            get(WeltaNixAttendanceSource::class.java)
        )
        viewModel.loadGuests()

        val loaded = viewModel.content() as GuestListState.AllGuests
        val listed = loaded.guestList.flatMap { it.subItems }.map { (it as GuestItem).guest.fullName }
        assertEquals(listOf("Tomas Vidal"), listed)

        viewModel.selectAll(true)
        viewModel.confirmSelection()

        assertEquals(GuestListState.EmptyState, viewModel.content())
        val home = guests.getGuestHome().blockingGet().value()
        assertEquals(listOf(2), home.eventList.map { it.totalGuests })
        viewModel.loadGuests()
        assertTrue((viewModel.content() as GuestListState.AllGuests).guestList.none { it.subItems.isNotEmpty() })
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
