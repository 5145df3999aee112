package app.pellarex

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.pellarex.dialog.PellaRexDialogFragment
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.http_client.client.HttpClient
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn

/** The share-countdown layer, with the view model the app's modules register, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class PellaRexDialogTest {

    private val server = LocalApiServer.startShared()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light) }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theCountdownLayerShowsItsTextAndTheImageToShare() {
        val user = signIn(server, GlobalContext.get().get<HttpClient>(), "clara.countdown")
        user.profile.addProperty("partnerName", "Dani")
        val dialog = PellaRexDialogFragment()
        dialog.show(activity.supportFragmentManager, "countdown")
        fun <T : View> find(name: String): T =
            dialog.requireView().findViewById(dialog.resources.getIdentifier(name, "id", activity.packageName))

        idleUntil { !find<MaterialToolbar>("toolbar").title.isNullOrEmpty() }
        assertEquals("Share your countdown", find<MaterialToolbar>("toolbar").title.toString())
        assertEquals("Let everyone know how long until clara.countdown & Dani say \"I do\".", find<TextView>("descriptionView").text.toString())
        assertEquals("Share", find<GPButton>("button").text)

        // The image is downloaded and kept for sharing; the share button then turns on.
        idleUntil { find<GPButton>("button").componentEnabled }
        assertEquals(View.VISIBLE, find<View>("image").visibility)
    }
}
