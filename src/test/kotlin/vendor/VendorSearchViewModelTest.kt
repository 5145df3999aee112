package vendor

import android.os.Looper
import app.vendor.VendorSearchRepositoryImpl
import app.vendor.data.VendorPresenter
import app.vendor.remote.VendorRemoteDataSourceImpl
import app.vendor2.AddVendorInteractor
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import support.signIn
import vendorsearch3.VendorSearchViewModel

/** Adding a vendor to the user's team: a name typed finds it in its category, and the chosen one is added. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VendorSearchViewModelTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val presenter = VendorPresenter(VendorRemoteDataSourceImpl(httpClient, API, TOOLS, lazy { VENDORS }, { true }))

    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun typedNameFindsTheVendorAndTheChosenOneIsAdded() {
        val user = signIn(server, httpClient)
        val viewModel = VendorSearchViewModel(true, VendorSearchRepositoryImpl(presenter), AddVendorInteractor(presenter))
        viewModel.vendorSearchCategory = VendorSearchCategory(2, "Photographers")
        var addedUrl: String? = null
        viewModel.setVendorAddedCallback { addedUrl = it }

        waitFor { viewModel.queryRelay.hasObservers() }
        viewModel.queryRelay.onNext("moments")
        waitFor { viewModel.items.value != null }
        val found = viewModel.items.value!!
        viewModel.selectVendor(found.first())
        viewModel.addSelectedVendor()
        waitFor { addedUrl != null }

        assertEquals(listOf("Moments Studio", ""), found.map { it.name })
        val added = server.store().table("myVendors").all().single { it["userId"].asInt == user.id }
        assertEquals(found.first().companyId, added["vendorId"].asString)
        assertEquals(true, added["reserved"].asBoolean)
        assertEquals("https://www.nuptials.example/my-vendors/${found.first().companyId}", addedUrl)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
        const val TOOLS = "https://bpapi.nuptials.example/tools/v1/"
        const val VENDORS = "https://www.nuptials.example/v8/"
    }
}
