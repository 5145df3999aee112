package welnelio

import app.di2.createModule
import cards.CardTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer

/** The my-vendors card lists the vendors the user saved and counts the booked ones, as the stand-in serves them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyVendorsCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()
    private var vendorId = 0

    /** The shared stand-in outlives this class: the saved vendor leaves its catalogue again. */
    @After
    fun tearDown() {
        server.store().table("vendors").delete(vendorId)
        stopKoin()
    }

    @Test
    fun myVendorsCardListsTheSavedVendorsAndCountsTheBookedOnes() {
        val userId = CardTestSupport.signIn(server, koin.get())
        val vendor = server.store().table("vendors").insert(Json.obj("companyName", "Casa Olivo", "sectorId", "1",
            "sectorName", "Venues", "logo", "https://cdn0.site-a.example/vendor/casa-olivo.png",
            "url", "https://www.nuptials.example/venues/casa-olivo"), "id")
        vendorId = vendor["id"].asInt
        server.store().table("vendorFavourites").insert(Json.obj("userId", userId, "itemId", vendor["id"].asString), "id")
        server.store().table("bookedVendors").insert(Json.obj("userId", userId, "vendorId", vendor["id"].asInt, "booked", true), "id")

        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<MyWelneLioViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val team = viewModel.card.value!!.content
        assertEquals("My vendors", team.title)
        assertEquals(1, team.bookedVendorCount)
        assertEquals(listOf("Casa Olivo"), team.items.map { it.title })
        assertEquals("https://www.nuptials.example/vendors", team.ctlButtonUrl)
    }
}
