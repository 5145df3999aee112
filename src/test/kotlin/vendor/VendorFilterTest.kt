package vendor

import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.httpClientModule
import di5.createServiceModule
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import vendor.usecase2.VendorMetadataRepository

/** A category's vendor list, narrowed by a price filter and restored when it is cleared, as the app's catalogue module wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VendorFilterTest {

    init {
        LocalApiServer.startShared()
    }

    private val koin = startKoin {
        modules(httpClientModule(), createServiceModule(API, TOOLS, lazy { VENDORS }) { true })
    }.koin

    @After
    fun tearDown() = stopKoin()

    private fun venues(prices: List<Any>?): List<String?> {
        val result = koin.get<VendorMetadataRepository>().fetchVendorMetadata(
            null, null, prices, null, null, mapOf("id_sector" to "1"), VendorMetadataEntity::class
        ).blockingGet()
        return (result as Success).value.items!!.map { it.companyName }
    }

    @Test
    fun priceFilterNarrowsTheCategoryListAndClearingRestoresIt() {
        assertEquals(listOf("Villa Aurora", "Garden Palace"), venues(null))
        assertEquals(listOf("Villa Aurora"), venues(listOf("1200")))
        assertEquals(listOf("Villa Aurora", "Garden Palace"), venues(emptyList()))
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
        const val TOOLS = "https://bpapi.nuptials.example/tools/v1/"
        const val VENDORS = "https://www.nuptials.example/v8/"
    }
}
