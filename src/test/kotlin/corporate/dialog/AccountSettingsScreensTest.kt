package corporate.dialog

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.userdata.SignedInAccount
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.server.LocalApiServer

/** The change-password dialog's check, with the app's endpoints module, against the API stand-in (`SettingsFromUserMenuTest` takes the settings jobs from the app's start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSettingsScreensTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "ines.screens@mail.example")
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light) }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun <T : android.view.View> Fragment.find(name: String): T =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    private fun <T : androidx.fragment.app.DialogFragment> open(fragment: T): T {
        fragment.show(activity.supportFragmentManager, "screen")
        account.await { fragment.view }
        return fragment
    }

    /** The app's click listeners ignore a click within a second of the last one (or of the clock's start). */
    private fun afterAPause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun save(fragment: Fragment, item: String) {
        afterAPause()
        val toolbar = fragment.find<MaterialToolbar>("toolbar")
        toolbar.menu.performIdentifierAction(fragment.resources.getIdentifier(item, "id", activity.packageName), 0)
    }

    @Test
    fun aConfirmationThatDiffersIsRefusedAndThePasswordKept() {
        val dialog = open(ChangePasswordFragment.newInstance { })
        val confirmation = dialog.find<GPEditText>("confirmPasswordField")

        dialog.find<GPEditText>("passwordField").setText("Brandnew789")
        confirmation.setText("Brandnew780")
        save(dialog, "action_save")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(dialog.getString(app.attrs.R.string.passwords_do_not_match), confirmation.error)
        assertEquals(account.password, account.user.password)
    }
}
