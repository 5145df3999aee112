package app.confetti

import com.bravatec.android.lib.preferences.providers.PreferencesProviderImpl
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The wedding-day confetti on home: once for each signed-in user, never for a visitor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfettiHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val preferences = PreferencesProviderImpl(context)

    @Test
    fun signedInUserSeesTheConfettiOnce() {
        val view = KonfettiView(context)

        ConfettiHelper.showConfetti(view, isUserLogged = true, userId = "1001", preferencesProvider = preferences)
        ConfettiHelper.showConfetti(view, isUserLogged = true, userId = "1001", preferencesProvider = preferences)

        assertEquals(1, view.getActiveSystems().size)
        assertEquals(true, preferences.getBoolean(key = "preferences_confetti_viewed_1001"))
    }

    @Test
    fun visitorGetsNoConfetti() {
        val view = KonfettiView(context)

        ConfettiHelper.showConfetti(view, isUserLogged = false, userId = null, preferencesProvider = preferences)

        assertEquals(0, view.getActiveSystems().size)
    }
}
