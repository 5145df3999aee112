package app.specialoffers

import android.os.Looper
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.modules.chatModule
import app.di2.createModule
import app.flags.FeatureFlags
import app.homescreen2.HomeScreenFragment
import app.homescreen2.SelectedIdsHandler
import app.messages.repository.ConciergeStatusRepository
import app.notifications.DeviceIdProvider
import app.obnevio.AppearanceStore
import app.obnevio.PreferencesAppearanceStore
import app.ui.launcher.LauncherViewModel
import cards.CardTestSupport
import chat.bot.ChatView
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import deals.DealRepository
import navigation.NavigationManager
import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.UserSession
import session.UserSessionImpl
import startup.startupModule
import stubs.server.LocalApiServer
import tracking.ResolveTrackingRepository
import tracking.ResolveTrackingRepositoryImpl
import upload.AvatarUploadUseCase
import upload.CoverUploadUseCase
import java.lang.reflect.Proxy
import support.absent

/** The special-offer dialog over the home tab lists the served deals; the deals confirmed in it are opted in to through the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpecialOfferDialogTest {

    private val server = LocalApiServer.startShared()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dealsConfirmedInTheSpecialOfferDialogAreOptedIn() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(startupModule(), libPreferencesModule, libTrackingModule(), httpClientModule(), chatModule { "" },
                app.network.create(CardTestSupport.API) { true })
            modules(module {
                single(named("Chat.botCanBeShownFromBackend")) { "true" }
                single<UserSession> { UserSessionImpl() }
                single<ResolveTrackingRepository> { ResolveTrackingRepositoryImpl() }
                single<AppearanceStore> { PreferencesAppearanceStore(get(), "delay_", "clicked_", "closed_") }
                // Collaborators of the home screen whose modules are not in the build yet.
                single<FeatureFlags> { absent<FeatureFlags>() }
                single<NetworkManager> { absent<NetworkManager>() }
                single<ChatView> { absent<ChatView>() }
                single<DeviceIdProvider> { absent<DeviceIdProvider>() }
                single<CoverUploadUseCase> { absent<CoverUploadUseCase>() }
                single<AvatarUploadUseCase> { absent<AvatarUploadUseCase>() }
                single<ConciergeStatusRepository> { absent<ConciergeStatusRepository>() }
                single<config.server.ServerConfig> { absent<config.server.ServerConfig>() }
                single<NavigationManager> { absent<NavigationManager>() }
            })
        }.koin
        val client = koin.get<HttpClient>()
        val userId = CardTestSupport.signIn(server, client)
        koin.loadModules(listOf(createModule(client, lazy { CardTestSupport.API })))
        koin.get<UserSession>().user.apply { this.userId = userId.toString(); userType = "user"; isLogged = true }
        val deals = (koin.get<DealRepository>().getDeals().blockingGet() as Success<DealsResponseEntity>).value

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        }.setup().get()
        val home = HomeScreenFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val offer = SpecialOffer(deals.itemsDto.map { Offer(it.id.toString(), it.name, it.description, it.image) }, deals.link.title, deals.link.url)
        SpecialOfferDialog.newInstance(offer, home.getViewModel()).show(activity.supportFragmentManager, "special_offer")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("special_offer") as SpecialOfferDialog
        val view = dialog.requireView()
        val list = view.findViewById<RecyclerView>(app.R.id.recyclerView)
        CardTestSupport.layOut(view)
        assertEquals(3, list.adapter!!.itemCount)
        list.getChildAt(1).findViewById<CheckBox>(app.R.id.check).performClick()
        assertTrue(view.findViewById<GPButton>(app.R.id.confirmButton).componentEnabled)

        // The home screen opts in to the deals the dialog hands to the launcher.
        val launcher = activity.getViewModel<LauncherViewModel>()
        launcher.itemIds.observeForever { it.consume(SelectedIdsHandler(home)) }
        // The button's face takes the tap, one a second; the couple reads the offers first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        view.findViewById<GPButton>(app.R.id.confirmButton).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("special_offer"))
        repeat(100) {
            if (server.store().table("dealOptIns").all().none { it["userId"].asInt == userId }) Thread.sleep(50)
        }
        assertEquals(listOf(deals.itemsDto[1].id), server.store().table("dealOptIns").all().filter { it["userId"].asInt == userId }.map { it["dealId"].asInt })
    }
}
