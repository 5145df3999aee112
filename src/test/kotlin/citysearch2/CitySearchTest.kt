package citysearch2

import android.app.Application
import android.os.Looper
import app.locations.LocationRepositoryImpl
import app.search.LocationSearchImpl
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import locations.LocationsRetrofitDataSource
import net.wellavik.planner.features.city_search.models.City
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** City search of the sign-up form through the app's view model and location data layer, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CitySearchTest {

    init {
        LocalApiServer.startShared()
    }

    @Test
    fun searchListsTheCountrysMatchingCities() {
        // Uses a standalone Koin application rather than the global one, so there is nothing to
        // stop after the test.
        val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
        val locations = LocationsRetrofitDataSource(httpClient, "https://api.nuptials.example/app_users/2.5/") { true }
        // `blockingGet` waits for the country call. The cast to `Success` throws if the call
        // failed.
        val countries = (locations.getCountries().blockingGet() as Success).value
        val spain = countries.first { it.code == "ES" }
        val viewModel = CitySearchViewModel(spain.id, LocationSearchImpl(LocationRepositoryImpl(locations)))

        viewModel.search("Mad")

        // Polls for at most ten seconds. Each pass runs the main looper so state posted from
        // background threads gets delivered, then sleeps 20 ms so those threads can progress.
        val end = System.currentTimeMillis() + 10_000
        var state: ViewState? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.state.value
            if (state is ViewState.Content<*>) break
            Thread.sleep(20)
        }
        // If the loop timed out, `state` is null or not content and this cast fails the test.
        val cities = (state as ViewState.Content<*>).value as List<*>
        assertEquals(listOf("Madrid"), cities.map { (it as City).desc })
    }
}
