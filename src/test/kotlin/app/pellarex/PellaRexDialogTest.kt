package app.pellarex

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.pellarex.dialog.PellaRexDialogFragment
import app.userdata.SignedInAccount
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** The share-countdown layer, from the account modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PellaRexDialogTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "clara.countdown@mail.example")
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light) }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theCountdownLayerShowsItsTextAndTheImageToShare() {
        account.user.profile.addProperty("partnerName", "Dani")
        // The view model comes from the account modules; the analytics tracker from the tracking module.
        loadKoinModules(libTrackingModule())
        val dialog = PellaRexDialogFragment()
        dialog.show(activity.supportFragmentManager, "countdown")
        fun <T : View> find(name: String): T =
            dialog.requireView().findViewById(dialog.resources.getIdentifier(name, "id", activity.packageName))

        account.await { find<MaterialToolbar>("toolbar").title?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Share your countdown", find<MaterialToolbar>("toolbar").title.toString())
        assertEquals("Let everyone know how long until clara.countdown & Dani say \"I do\".", find<TextView>("descriptionView").text.toString())
        assertEquals("Share", find<GPButton>("button").text)

        // The image is downloaded and kept for sharing; the share button then turns on.
        account.await { find<GPButton>("button").componentEnabled.takeIf { it } }
        assertEquals(View.VISIBLE, find<View>("image").visibility)
    }
}
