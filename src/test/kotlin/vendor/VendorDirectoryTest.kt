package vendor

import app.favourites.FavouriteGroupsDataSource
import app.vendor.data.VendorRemoteRepository
import app.vendor.remote.VendorRemoteDataSourceImpl
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import support.signIn
import vendor.search.VendorSearchUseCaseImpl

/** The vendor directory through the app's data source, repository and use cases, from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VendorDirectoryTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val dataSource = VendorRemoteDataSourceImpl(httpClient, API, TOOLS, lazy { VENDORS }, { true })
    private val repository = VendorRemoteRepository(dataSource)

    @Test
    fun categoriesLoadFromTheDirectory() {
        val result = VendorCategoryUseCaseImpl(repository)
            .fetchVendorCategories(Provider.VendorCategoryGroup::class).blockingGet()

        val titles = (result as Success).value.items.map { it.title }
        assertTrue(titles.containsAll(listOf("Venues", "Photographers", "Florists")))
    }

    @Test
    fun searchByWordListsTheMatchingVendors() {
        val result = VendorSearchUseCaseImpl(repository)
            .searchVendors(null, "petal", Provider.VendorGroup::class).blockingGet()

        assertEquals(listOf("Petal House"), (result as Success).value.items.map { it.companyName })
    }

    @Test
    fun favouriteAddedIsListed() {
        signIn(server, httpClient)
        val vendor = (repository.getVendorGroup("2", "lens").blockingGet() as Success).value.items.single()

        val added = repository.checkVendorUrl(vendor.id!!, vendor.url!!, vendor.sectorId, "add").blockingGet()
        val favourites = FavouriteGroupsDataSource(repository).fetchFavouriteGroups(FavouriteGroup::class).blockingGet()

        assertEquals(Success(true), added)
        assertEquals(listOf("Lens & Light"), (favourites as Success).value.items?.map { it.title })
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
        const val TOOLS = "https://bpapi.nuptials.example/tools/v1/"
        const val VENDORS = "https://www.nuptials.example/v8/"
    }
}
