package guestlist

import app.flags.FeatureFlags
import app.guestlist.action.GuestListAction
import app.guestlist.view.GuestListView
import com.bravatec.android.lib.base.classes.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.absent
import support.idleUntil

/** The guest list's home, through its view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GuestListHomeViewModelTest {

    // The app's flags are not in the guest modules; an absent one answers true for every flag.
    private val support = GuestScreenSupport(module { single<FeatureFlags> { absent<FeatureFlags>() } })

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anEmptyGuestListOffersItsOnboardingOnlyOnTheFirstLoad() {
        val home = support.koin.get<GuestListView> { parametersOf("onboarding") }
        val loads = (1..2).map {
            val before = home.viewState.value
            home.refreshGuestList()
            idleUntil { home.viewState.value !== before && (home.viewState.value as? ViewState.Content<*>)?.value is GuestListAction.Loaded }
            ((home.viewState.value as ViewState.Content<*>).value as GuestListAction.Loaded).showOnBoarding
        }

        assertEquals(listOf(true, false), loads)
    }
}
