package deals

import android.os.Looper
import app.network.create
import app.ui.launcher.UiState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import ui.dealscard.DealsCardViewModelImpl
import usecase.LogDealImpressionUseCase

/** The deals card from the app's deals module: it shows the served deals, and a deal opted in to is kept and leaves it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DealOptInTest {

    private val server = LocalApiServer.startShared()
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(httpClientModule(), libTrackingModule(emptyList(), debugEventTrack = false), create(API) { true })
    }.koin

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDealOptedInIsKeptAndLeavesTheDealsCard() {
        val user = server.store().addUser("deals${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
        val analytics = koin.get<AnalyticsUtils>()
        val card = DealsCardViewModelImpl(koin.get(), LogDealImpressionUseCase(analytics), analytics)

        card.get()
        awaitIdle(card)
        val shown = card.card.value!!.content
        assertEquals(UiState.Idle, card.state.value!!.content)
        assertEquals("3 deals for you", shown.subtitle)
        assertEquals("All deals", shown.viewAllText)
        val taken = shown.items.first()

        card.logImpression(taken.id)
        repeat(100) { if (card.indexLiveData.value == null) settle() }
        assertEquals(taken.id, card.indexLiveData.value!!.content)

        card.get()
        awaitIdle(card)
        val reloaded = card.card.value!!.content
        assertEquals("2 deals for you", reloaded.subtitle)
        assertEquals(shown.items.drop(1).map { it.title }, reloaded.items.map { it.title })
    }

    /** The card's calls answer on the HTTP client's threads; lets the main looper take their results. */
    private fun settle() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun awaitIdle(card: DealsCardViewModelImpl) {
        shadowOf(Looper.getMainLooper()).idle()
        repeat(100) { if (card.state.value?.content == UiState.Success) settle() }
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
