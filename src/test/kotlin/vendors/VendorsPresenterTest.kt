package vendors

import app.auth.CookieRepository
import app.flags.FeatureFlags
import app.navigation.deep.DeepNavigationController2
import app.providers.ProvidersTabsView
import app.vendors.search.VendorsPresenter
import chat.bot.ChatView
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.WebUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.UserSession
import stubs.server.LocalApiServer
import support.absent
import support.idleUntil
import webview.LocationHelper

/** The vendor list behind the vendors fragment, over the directory the API stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class VendorsPresenterTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun presenter(sectorId: String, term: String) = VendorsPresenter(
        vendorsView = absent<ProvidersTabsView>(),
        groupId = "",
        sectorId = sectorId,
        title = term,
        deeplink = "",
        term = term,
        countryId = "1",
        analyticsUtils = koin.get<AnalyticsUtils>(),
        filtersManager = koin.get<LocationHelper>(),
        tabsManager = koin.get<DeepNavigationController2>(),
        chatManager = null,
        chatView = absent<ChatView>(),
        screenNavigator = koin.get<ServerConfig>(),
        sessionManager = koin.get<UserSession>(),
        flagSystemManager = koin.get<FeatureFlags>(),
        launcherUtil = koin.get<WebUtils>(),
        cookieRepository = koin.get<CookieRepository>(),
        ratingPrompt = koin.get(),
    )

    private fun VendorsPresenter.names() = (0 until getVendorCount()).map { getVendor(it).companyName }

    @Test
    fun categoryAndCityListTheirVendors() {
        val presenter = presenter(sectorId = "2", term = "")
        presenter.selectCity(Provider.City(townId = "1", townName = "Madrid"))
        presenter.showNoVendors()

        idleUntil { presenter.getVendorCount() > 0 }

        assertEquals(listOf("Lens & Light"), presenter.names())
    }

    @Test
    fun searchedWordListsTheMatchingVendors() {
        val presenter = presenter(sectorId = "", term = "palace")
        presenter.showNoVendors()

        idleUntil { presenter.getVendorCount() > 0 }

        assertEquals(listOf("Garden Palace"), presenter.names())
    }
}
