package app.countdown

import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.home.binding.ScreenBinding

/** The countdown card shows the time left to the wedding; its buttons add a photo, or once there is one, open the menu to share. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CountdownCardTest {

    @Test
    fun countdownCardShowsTheTimeLeftAndItsPhotoActions() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val binding = ScreenBinding.inflate(activity.layoutInflater)
        val image = MutableLiveData<String?>(null)
        val days = MutableLiveData("05")
        var camera = 0
        var shared = 0
        CountdownViewHolder(MutableLiveData(true), MutableLiveData(true), days, MutableLiveData("03"),
            MutableLiveData("20"), MutableLiveData("01"), image, binding, { camera++ }, { shared++ })

        assertEquals("05", binding.countdown.daysValue.text.toString())
        assertEquals("days", binding.countdown.daysCopy.text.toString())
        assertEquals("second", binding.countdown.secondsCopy.text.toString())
        assertEquals(View.GONE, binding.countdown.married.visibility)

        // No photo yet: the camera button adds one.
        assertEquals(View.VISIBLE, binding.actionsView.cameraAction.visibility)
        tap(binding.actionsView.cameraAction)
        assertEquals(1, camera)

        // With a photo, the menu button opens the share option.
        image.value = "https://cdn0.site-c.example/countdown/couple.jpg"
        assertEquals(View.GONE, binding.actionsView.cameraAction.visibility)
        binding.actionsView.threeDotsAction.performClick()
        assertEquals(View.VISIBLE, binding.actionsView.shareAction.visibility)
        tap(binding.actionsView.shareAction)
        assertEquals(1, shared)
    }

    /** The buttons ignore a tap within a second of the last one: the clock moves on first. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
    }
}
