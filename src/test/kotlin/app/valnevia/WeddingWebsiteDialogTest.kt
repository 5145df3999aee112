package app.valnevia

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.userdata.SignedInAccount
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.google.android.material.appbar.MaterialToolbar
import guests.guestsModule
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import website.websiteModule
import java.time.Duration

/** The create-website dialog, with the app's website module, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeddingWebsiteDialogTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "alba.website@mail.example")
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light) }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun <T : View> Fragment.find(name: String): T =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    @Test
    fun theWebsiteIsCreatedUnderThePathMadeOfTheCouplesNames() {
        loadKoinModules(listOf(libPreferencesModule, guestsModule("https://api.nuptials.example/app_users/2.5/") { true }, websiteModule(account.serverConfig.siteUrl()) { true }))
        var created: WeddingWebsite? = null
        val dialog = ValneViaDialogFragment.create("Alba", "Nico Ruiz", 1_790_000_000L, true, "www.nuptials.example/web/") { created = it }
        dialog.show(activity.supportFragmentManager, "website")
        account.await { dialog.view }
        assertEquals("alba-and-nico-ruiz", dialog.find<GPEditText>("url").getText())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        dialog.find<MaterialToolbar>("toolbar").menu.performIdentifierAction(dialog.resources.getIdentifier("save", "id", activity.packageName), 0)

        val website = account.await { created }
        assertEquals("https://www.nuptials.example/web/alba-and-nico-ruiz", website.url)
        assertEquals(website.websiteId, account.server.store().table("weddingWebsites").all().single { it.get("userId").asInt == account.user.id }.get("websiteId").asLong)
    }
}
