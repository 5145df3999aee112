package app.homescreen2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.di.modules.chatModule
import app.di.createNetworkModule as connectivityModule
import app.di12.createModule as toolsModule
import app.di14.createNetworkModule as userModule
import app.di2.createModule
import app.module.appModule as environmentModule
import app.network.create as dealsModule
import chatview.ChatViewImpl
import app.notifications.DeviceIdProvider
import app.obnevio.AppearanceStore
import app.obnevio.PreferencesAppearanceStore
import app.flags.FeatureFlags
import androidx.databinding.DataBindingUtil
import app.databinding.HomeToolsCardBinding
import app.databinding.MessagesBindingImpl
import app.resources.attrs.LayoutIds
import app.navigation.deep.DeepNavigationController2
import chat.bot.ChatView
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import launcher.R
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import navigation.NavigationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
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
import startup.startupModule
import stubs.server.LocalApiServer
import accessibility.announce.VendorSearchDialog
import vendor.contest.VendorTeamItemEntity
import upload.AvatarUploadUseCase
import upload.CoverUploadUseCase
import support.absent
import support.idleUntil
import app.profile.vendorsearch.NavigationEvent
import app.profile.vendorsearch.VendorSearchViewModel

/** The home tab as the app's modules build it, showing the signed-in couple's data from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeScreenTest {

    private val server = LocalApiServer.startShared()

    @After
    fun tearDown() = stopKoin()

    private lateinit var userId: String
    private lateinit var activity: FragmentActivity

    /** Signs the couple in on the stand-in and in the app's session, and opens the home tab. */
    private fun openHome(name: String, partner: String, weddingDate: String, serverRows: (Int) -> Unit = {}): View {
        val user = server.store().addUser("home${System.nanoTime()}@nuptials.example", "secret123", name)
        userId = user.id.toString()
        serverRows(user.id)
        server.store().user(user.id).profile.apply {
            addProperty("weddingDate", weddingDate)
            addProperty("partnerName", partner)
        }
        val session = server.store().openSession(user)
        val app = RuntimeEnvironment.getApplication()
        val koin = startKoin {
            androidContext(app)
            modules(startupModule(), libPreferencesModule, libTrackingModule(), httpClientModule(), chatModule { "" })
            modules(
                connectivityModule(
                    app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                    app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                ),
                userModule(WEB, lazy { API }, API, lazy { false }) { true },
                toolsModule(API, API, API) { true },
                dealsModule(API) { true },
                environmentModule("m", "www", "api", "bpapi", net.wellavik.launcher.R.string.app_domain),
            )
            modules(module {
                single(named("Chat.botCanBeShownFromBackend")) { "true" }
                // What modules still out of the build declare: the appearance store (di/AppModule)
                // and the chat view (app/di4/AppModules), as those modules build them.
                single<AppearanceStore> { PreferencesAppearanceStore(get(), "delay_", "clicked_", "closed_") }
                single<ChatView> { ChatViewImpl(get(), get(), get(), get()) }
                // Collaborators the home load does not reach.
                single<FeatureFlags> { absent<FeatureFlags>() }
                single<DeviceIdProvider> { absent<DeviceIdProvider>() }
                single<CoverUploadUseCase> { absent<CoverUploadUseCase>() }
                single<AvatarUploadUseCase> { absent<AvatarUploadUseCase>() }
                single<NavigationManager> { absent<NavigationManager>() }
                // The main screen's tab navigation (app/di4/AppModules): the home tab is the first.
                single<DeepNavigationController2> { absent<DeepNavigationController2>() }
            })
        }.koin
        val client = koin.get<HttpClient>()
        client.dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
        koin.loadModules(listOf(createModule(client, lazy { API })))
        koin.get<UserSession>().user.apply { this.userId = user.id.toString(); userType = "user"; isLogged = true }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        }.setup().get()
        this.activity = activity
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeScreenFragment()).commitNow()
        return activity.findViewById(android.R.id.content)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun countdownWidgetShowsTheHomeCountdown() {
        val home = openHome("Sara", "Hugo", "2031-02-14")
        idleUntil { home.text(R.id.homeCountdownDays).let { it.isNotEmpty() && it != "0" } }

        val countdown = Countdown(activity, Robolectric.buildAttributeSet().build())
        countdown.setViewModel((activity.supportFragmentManager.fragments.first() as HomeScreenFragment).getViewModel())
        idleUntil { countdown.binding.daysValue.text.toString() == home.text(R.id.homeCountdownDays) }

        assertEquals(home.text(R.id.homeCountdownDays), countdown.binding.daysValue.text.toString())
        assertNotEquals("", countdown.binding.daysCopy.text.toString())
    }

    @Test
    fun homeToolbarBindingShowsTheHomeStateAndUnreadBadge() {
        openHome("Ona", "Biel", "2031-04-04")
        val fragment = activity.supportFragmentManager.fragments.first() as HomeScreenFragment
        val toolbar = DataBindingUtil.inflate<HomeToolsCardBinding>(activity.layoutInflater, LayoutIds.toolbarHome, null, false)
        toolbar.setLifecycleOwner(fragment.viewLifecycleOwner)
        toolbar.setViewModel(fragment.getViewModel())
        toolbar.setLauncherViewModel(fragment.mainViewModel)

        fragment.getViewModel().state.subtitle.value = "Our planning"
        fragment.mainViewModel.badgeCount.value = 3
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Our planning", toolbar.titleText.text.toString())
        assertEquals("3", toolbar.badgeText.text.toString())
        assertEquals(View.VISIBLE, toolbar.badgeText.visibility)
    }

    @Test
    fun addingAVendorFromHomeOpensTheVendorSearchInItsCategory() {
        openHome("Alba", "Nil", "2031-05-05")
        // The vendor search's view model (app/di3) and its services (di5), as the app's modules declare them.
        org.koin.core.context.GlobalContext.get().loadModules(listOf(app.di3.module, di5.createServiceModule(API, API, lazy { API }) { true }))
        val fragment = activity.supportFragmentManager.fragments.first() as HomeScreenFragment

        fragment.getViewModel().onAddVendorClicked(VendorTeamItemEntity(
            "Photographer", "", "", "", "", "2", "", "", "Photographers", "$WEB/photographers", "$WEB/photographers", true, 0))
        fun dialog() = fragment.childFragmentManager.findFragmentByTag(VendorSearchDialog::class.simpleName) as VendorSearchDialog?
        idleUntil { dialog()?.isAdded == true }

        assertNotEquals(null, dialog())
    }

    @Test
    fun homeCardsSheetBindingShowsTheCouplesNamesAndInitial() {
        val home = openHome("Laia Puig", "Pol", "2031-07-07")
        idleUntil { home.text(R.id.homeWeddingTitle) == "Laia Puig & Pol" }
        val fragment = activity.supportFragmentManager.fragments.first() as HomeScreenFragment
        val sheet = DataBindingUtil.inflate<MessagesBindingImpl>(activity.layoutInflater, LayoutIds.bottomsheetHomeCards, null, false)
        sheet.setViewModel(fragment.getViewModel())
        sheet.setLifecycleOwner(fragment.viewLifecycleOwner)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Laia & Pol", sheet.nameText.text.toString())
        assertEquals("L", sheet.initialsText.text.toString())
        assertEquals(View.GONE, sheet.pendingMessages.root.visibility)
    }

    @Test
    fun profileVendorSearchFindsAVendorOfTheCategoryAndAddsItToTheTeam() {
        val home = openHome("Julia", "Oriol", "2031-09-09")
        idleUntil { home.text(R.id.homeWeddingTitle) == "Julia & Oriol" }
        val homeViewModel = (activity.supportFragmentManager.fragments.first() as HomeScreenFragment).getViewModel()
        val search = org.koin.core.context.GlobalContext.get().get<VendorSearchViewModel>()
        search.hscVM = homeViewModel
        search.origin.value = NavigationEvent.NavigationSource.FROM_HOME
        // The team's photographers row asked for a vendor of its category (the stand-in's category 2).
        homeViewModel.state.vendorCategoryId.value = "2"

        search.onTextChanged("lens")
        idleUntil { search.vendorItems.size > 1 }
        val found = search.vendorItems.first()
        assertEquals("Lens & Light", found.name)
        search.onItemSelected(found)
        search.toggleePreferredVendor()
        search.addSelectedVendor()

        idleUntil { server.store().table("myVendors").all().any { it["vendorId"].asString == found.id } }
        val added = server.store().table("myVendors").all().single { it["vendorId"].asString == found.id }
        assertEquals(userId, added["userId"].asString)
        assertEquals("2", added["categoryId"].asString)
        assertEquals(true, added["reserved"].asBoolean)
        // The selection is told once the server's answer is back.
        idleUntil { homeViewModel.state.vendorSelectedEvent.value?.peekContent() == true }
        assertEquals(true, homeViewModel.state.vendorSelectedEvent.value?.peekContent())
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
        const val WEB = "https://www.nuptials.example/"
    }
}
