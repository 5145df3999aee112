package corporate.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.userdata.SignedInAccount
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.server.LocalApiServer
import user.settings.notifications.NotificationsSettingsFragment

/** The account and notification settings screens, with the app's endpoints module, against the API stand-in. */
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

    private fun <T : View> Fragment.find(name: String): T =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    private fun <T : Fragment> open(fragment: T): T {
        if (fragment is androidx.fragment.app.DialogFragment) fragment.show(activity.supportFragmentManager, "screen")
        else activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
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
    fun aToggledNotificationIsSentToTheAccount() {
        val fragment = open(NotificationsSettingsFragment.newInstance("Notifications"))
        account.await { fragment.find<TextView>("emailText").text.toString().takeIf { it == account.user.email } }

        fragment.find<View>("emailTopDiscussions").findViewById<SwitchCompat>(
            fragment.resources.getIdentifier("toggle", "id", activity.packageName)
        ).also { afterAPause() }.performClick()

        account.await { account.user.notifications.toString().takeIf { it.contains("top5Discussions") } }
        assertEquals(true, account.user.notifications.getAsJsonObject("email")
            .getAsJsonObject("newsletters").get("top5Discussions").asBoolean)
    }

    @Test
    fun aNewEmailIsSavedFromTheEmailDialogAndHandedBack() {
        var handedBack: String? = null
        val dialog = open(EmailDialog.create { handedBack = it })

        dialog.find<GPEditText>("emailEditEmail").setText("ines.new@mail.example")
        save(dialog, "action_save")

        account.await { handedBack }
        assertEquals("ines.new@mail.example", handedBack)
        assertEquals("ines.new@mail.example", account.user.email)
    }

    @Test
    fun anEmailWithoutItsDomainIsRefusedOnTheField() {
        val dialog = open(EmailDialog.create(null))
        val field = dialog.find<GPEditText>("emailEditEmail")

        field.setText("ines.at.mail")
        save(dialog, "action_save")

        assertEquals(dialog.getString(app.attrs.R.string.email_invalid_error), field.error)
        assertEquals("ines.screens@mail.example", account.user.email)
    }

    @Test
    fun aNewPasswordTypedTwiceIsSaved() {
        var done = false
        val dialog = open(ChangePasswordFragment.newInstance { done = true })

        dialog.find<GPEditText>("passwordField").setText("Brandnew789")
        dialog.find<GPEditText>("confirmPasswordField").setText("Brandnew789")
        save(dialog, "action_save")

        account.await { done.takeIf { it } }
        assertEquals("Brandnew789", account.user.password)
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

    @Test
    fun theAccountIsDeactivatedFromItsDialog() {
        var confirmed = false
        val dialog = open(ResetPasswordDialog.create { confirmed = true })

        dialog.find<GPEditText>("editOldPassword").setText("We are married")
        dialog.find<GPEditText>("editNewPassword").setText(account.password)
        afterAPause()
        dialog.find<GPButton>("btnSave").getChildAt(0).performClick()

        account.await { confirmed.takeIf { it } }
        assertFalse(account.user.active)
    }
}
