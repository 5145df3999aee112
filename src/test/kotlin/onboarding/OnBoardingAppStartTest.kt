package onboarding

import android.os.Looper
import android.view.View
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import support.idleUntil
import java.time.Duration

/** Onboarding as the app's start opens it: the manifest's Application and its Koin graph, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingAppStartTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    private fun launch() = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Buttons ignore taps within a second of the last one; a design-system button takes the tap on its inner view. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        (if (view is GPButton) view.getChildAt(0) else view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registeredUserLogsInAndReachesTheMainScreen() {
        server.store().addUser("lena.start@mail.example", "Secret123", "Lena")
        val activity = launch()

        tap(activity.binding.homeView.findViewById(R.id.homeLogin))
        activity.binding.login.email = "lena.start@mail.example"
        activity.binding.login.password = "Secret123"
        tap(activity.binding.login.viewBinding.loginSubmit)

        idleUntil { activity.isFinishing }
        assertEquals(
            "net.wellavik.launcher.presentation.screens.main.MainActivity",
            shadowOf(activity).nextStartedActivity?.component?.className
        )
    }
}
