package app.homescreen

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import java.util.Calendar
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import support.HomeCards
import support.PASSWORD
import support.idleUntil
import support.pageReportsSession
import support.startTheApp
import support.tap
import support.texts

/** The legacy home's countdown, under the couple's header, for a wedding ahead. */
@RunWith(RobolectricTestRunner::class)
class LegacyHomeCountdownTest {

    private val app = HomeCards()
    private var signedUp: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        signedUp?.pause()?.stop()?.destroy()
        app.stop()
    }

    @Test
    fun aWeddingAheadIsCountedDownAsSoonAsTheHomeShowsTheCouple() {
        // The main screen the log-in opened, whose page then reports the session.
        app.open(nativeHome = false, again = false) { id ->
            app.server.store().user(id).profile.apply {
                addProperty("weddingDate", "2031-06-12")
                addProperty("partnerName", "Luis")
            }
        }
        idleUntil { "Ana & Luis" in texts(app.home) }
        pageReportsSession(app.activity)

        // The countdown starts with the home's data; well within its first second it counts the years ahead.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val days = app.home.findViewById<TextView>(R.id.daysValue).text.toString()
        assertTrue("the countdown reads $days days", days.toInt() > 365)
    }

    @Test
    fun aWeddingAheadIsCountedDownOnTheMainScreenTheSignUpOpened() {
        // The onboarding's sign-up, with the wedding's day picked, opens the main screen, whose page then reports the session.
        val main = startTheApp(mapOf("native_homescreen_enabled" to false), pushToken = false) { onboarding ->
            tap(onboarding.binding.homeView.findViewById(R.id.homeEmailSignin))
            with(onboarding.binding.registerStep1) {
                name = "Sara Novia"
                email = "sara${System.nanoTime()}@mail.example"
                password = PASSWORD
                selectedRoleId = onboarding.viewModel.getUserRoles().first().id
                tap(viewBinding.nextButton)
            }
            idleUntil { onboarding.binding.registerStep2.viewBinding.registerButton.isEnabled && onboarding.viewModel.viewState.value.let { it is ViewState.Content<*> && it.value == HomeState.Idle } }
            with(onboarding.binding.registerStep2) {
                selectedCountryId = "US"
                selectedCity = City("12", "Boston", "MA", "Massachusetts")
                (viewBinding.dateDropDown.pickerMode as GPDropDownMode.Date).onDateSelected!!(Calendar.getInstance().apply { set(2030, Calendar.JUNE, 12) }.timeInMillis)
                tap(viewBinding.registerButton)
            }
        }.also { signedUp = it }
        pageReportsSession(main.get())

        val days = (main.get().deepNavigator.getRootScreenOfTab(0) as Fragment).requireView().findViewById<TextView>(R.id.daysValue)
        idleUntil { (days.text.toString().toIntOrNull() ?: 0) > 365 }
        assertTrue("the countdown reads ${days.text} days", days.text.toString().toInt() > 365)
    }
}
