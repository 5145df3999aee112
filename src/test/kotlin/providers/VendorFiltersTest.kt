package providers

import filters2.CitiesFilterRepository
import filters2.VendorsByNameRepository
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer

/** The filters' directory calls, from the app's start, over the directory the API stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class VendorFiltersTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun vendorNameTypedFindsTheMatchingVendorsOfTheSector() {
        val repository = koin.get<VendorsByNameRepository>()

        val vendors = repository.fetchVendors(repository.buildVendorQuery("2", "studio")).blockingGet()

        assertEquals(listOf("Moments Studio"), vendors.map { it.companyName })
    }

    @Test
    fun cityTypedFindsTheTownsStartingWithIt() {
        val cities = koin.get<CitiesFilterRepository>().fetchCities("se").blockingGet()

        assertEquals(listOf("Seville"), cities.getFilters()!!.map { it.getTownName() })
    }
}
