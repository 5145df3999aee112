package nornevik

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.databinding.ListScreenBinding
import app.resources.attrs.LayoutIds
import planner.categories.ui.CategoryCardViewHolder
import planner.categories.ui.bind
import app.di2.createModule
import cards.CardTestSupport
import nornevik.vendors.NorneVikVendorsCardViewModelImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer

/** The keep-searching card offers the vendor categories not hired yet, with vendors of the first, and of another one picked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeepSearchingCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun keepSearchingCardOffersTheCategoriesNotHiredAndTheirVendors() {
        val userId = CardTestSupport.signIn(server, koin.get())
        server.store().table("myVendors").insert(Json.obj("userId", userId, "vendorId", "1", "categoryId", "1", "reserved", true), "id")
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<NorneVikVendorsCardViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val card = viewModel.card.value!!.content
        assertEquals(listOf("Photographers", "Caterers", "Florists", "Music"), card.categories.map { it.title })
        assertEquals(listOf("Lens & Light", "Moments Studio"), card.items.map { it.title })

        // The card's holder shows the categories as tabs and the vendors of the first; picking
        // another tab asks for that category's vendors.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val binding = ListScreenBinding.bind(LayoutInflater.from(context).inflate(LayoutIds.KEEP_SEARCHING, null))
        val holder = CategoryCardViewHolder(binding, "keep_searching", null)
        holder.viewState = viewModel.state.value!!.content
        var picked: String? = null
        holder.bind(card, {}, {}, {}, { categoryId, _, _ -> picked = categoryId }, null)
        CardTestSupport.layOut(holder.itemView)
        assertEquals(listOf("Photographers", "Caterers", "Florists", "Music"), (0 until binding.tabLayout.tabCount).map { binding.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)

        val caterers = card.categories[1]
        binding.tabLayout.getTabAt(1)!!.select()
        assertEquals(caterers.categoryId, picked)
        viewModel.get(caterers.thumbId, caterers.categoryId)
        repeat(100) {
            if (viewModel.vendors.value == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(listOf("Tasty Table"), viewModel.vendors.value!!.content.map { it.title })
    }
}
