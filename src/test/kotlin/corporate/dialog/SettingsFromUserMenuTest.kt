/*
 * End-to-end tests of the profile editor, the countdown editor and the account and notification
 * settings. They run against a local API server whose Store both feeds the app and records what it
 * saves. openFromUserMenu adds a fresh user, lets the test shape the stored profile and signs in
 * through the launcher. It then calls openInUserMenu, which waits for the home's greeting, taps
 * it, taps a menu row and returns what opened. openDialog and save drive the account settings'
 * dialogs, and each test checks both the screen and the stored user. Uncaught main-thread errors
 * are rethrown, and @After destroys the activity and stops Koin.
 */
package corporate.dialog

import android.os.Looper
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.databinding.ProfileEditBinding
import citysearch.CitySearchDialogFragment
import countdown.editor.CountdownEditDialog
import java.util.Calendar
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.accessibility3.AccessibilityDialog
import app.homescreen.menu.UserProfileSheet
import com.google.gson.JsonObject
import app.homescreen2.HomeScreenFragment
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.Json
import stubs.server.LocalApiServer
import stubs.server.Store
import support.idleUntil
import support.pageReportsSession
import support.signInFromLauncher
import support.tap
import support.tapText
import support.texts
import support.views
import user.settings.notifications.NotificationsSettingsFragment
import java.time.Duration

/** The profile editor and the account and notification settings as the couple reaches them: the home's greeting opens the user menu, whose served rows open each screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromUserMenuTest {

    /**
     * Each test adds its own user with a unique email, so users from different tests never clash
     * in the server's store.
     */
    private val server = LocalApiServer.startShared()
    private lateinit var user: Store.User
    /**
     * Stays null until sign-in returns, so teardown skips the activity if a test failed before
     * that.
     */
    private var screen: ActivityController<MainActivity>? = null

    /** An exception uncaught on the main thread ends the app on a phone: here it ends the test. */
    @Before
    fun crashesEndTheTest() = Thread.currentThread().setUncaughtExceptionHandler { _, error -> throw error }

    @After
    fun stop() {
        try {
            // The finally block stops Koin and clears the handler even when tearing down the
            // activity throws.
            screen?.pause()?.stop()?.destroy()
        } finally {
            stopKoin()
            // Clears the handler set before the test so it does not outlive the test on this
            // thread.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
    }

    /**
     * Set by openInUserMenu; tests read it afterwards to check the home and to reach the activity.
     */
    private lateinit var home: HomeScreenFragment

    /** Signs Ines in through the app (her [profile] as the server holds it, the [dateFeature] flag), on the native home, and taps the greeting, then the user menu's row [row]; gives the screen it opened in the menu. */
    private fun openFromUserMenu(row: String, dateFeature: Boolean = true, profile: (JsonObject) -> Unit = {}): Fragment? {
        // nanoTime makes each sign-up address unique.
        user = server.store().addUser("ines${System.nanoTime()}@nuptials.example", "secret123", "Ines")
        // The stored profile is edited before sign-in, so the app loads the edited version.
        profile(user.profile)
        // The flags turn on the native home and set date onboarding from dateFeature. The returned
        // controller is kept for teardown and for recreation.
        val activity = signInFromLauncher(user, "secret123", mapOf("native_homescreen_enabled" to true, "optional_date_onboarding" to dateFeature), pageReports = false, pushToken = true)
            .also { screen = it }.get()
        pageReportsSession(activity, true)
        return openInUserMenu(activity, row)
    }

    /** On the main screen [activity], taps the home's greeting once it greets Ines, then the user menu's row [row]; gives the screen it opened in the menu. */
    private fun openInUserMenu(activity: MainActivity, row: String): Fragment? {
        // The root screen of tab 0 is the home.
        home = activity.deepNavigator.getRootScreenOfTab(0) as HomeScreenFragment
        // Waits until the greeting carries the user's name, that is until the signed-in profile is
        // shown.
        idleUntil { home.view?.findViewById<TextView>(R.id.homeGreeting)?.text?.contains("Ines") == true }

        tap(home.requireView().findViewById(R.id.homeGreeting))
        // Both are looked up afresh on each call, because the sheet's top child fragment changes
        // once a row is tapped.
        fun sheet() = home.childFragmentManager.findFragmentByTag(UserProfileSheet::class.java.simpleName) as UserProfileSheet?
        fun shown() = sheet()?.childFragmentManager?.fragments?.lastOrNull()
        // The menu is the sheet's top child fragment once its rows include the one wanted.
        idleUntil { shown()?.view?.let { row in texts(it) } == true }
        val menu = shown()!!
        tapText(menu.requireView(), row)
        // The settings open in the menu's place, the profile editor over the main screen, the countdown editor over the menu.
        idleUntil { shown()?.let { it !== menu && it.view != null } == true || activity.supportFragmentManager.findFragmentByTag(AccessibilityDialog::class.java.name) != null ||
            menu.childFragmentManager.findFragmentByTag(CountdownEditDialog::class.java.name)?.view != null }
        // For the profile and countdown editors this is still the menu, because those open over
        // the activity or inside the menu; callers find them through fragment managers.
        return shown()
    }

    /**
     * Resolves a view id from its resource name at run time. requireView throws if the fragment
     * has no view.
     */
    private fun <T : View> Fragment.find(name: String): T =
        requireView().findViewById(resources.getIdentifier(name, "id", requireContext().packageName))

    /** Taps [button] in the account settings and gives the dialog of type [T] it opens, once shown. */
    private inline fun <reified T : Fragment> openDialog(settings: UserSettingsFragment, button: String): T {
        tap(settings.find(button))
        // Dialogs are tagged with their class name; the cast throws if none is there after the
        // tap.
        val dialog = settings.childFragmentManager.findFragmentByTag(T::class.java.name) as T
        idleUntil { dialog.view != null }
        return dialog
    }

    /** Taps the dialog's toolbar action [item], a second after the last tap (the app's listeners ignore quicker ones). */
    private fun save(dialog: Fragment, item: String = "action_save") {
        // Advances the main looper's clock by two seconds, past the one-second gap, and runs what
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The action's id is also resolved by name and run as if the toolbar item were chosen.
        dialog.find<MaterialToolbar>("toolbar").menu.performIdentifierAction(dialog.resources.getIdentifier(item, "id", dialog.requireContext().packageName), 0)
    }

    @Test
    fun theWeddingDateAndCityEditedFromTheUserMenuAreKeptAndShownOnTheHome() {
        // The form saves only a profile that has a role, a wedding day and a city; Ines has stored no day. The city search looks in the profile's country (the stand-in's Spain).
        openFromUserMenu("Edit profile") { profile ->
            mapOf("partnerName" to "Abel", "role" to "1", "countryId" to "1").forEach(profile::addProperty)
            // Added apart from the map, because the map above holds only strings and this value is
            // a number.
            profile.addProperty("cityId", 1)
        }
        // The profile editor is an AccessibilityDialog on the activity's own fragment manager,
        // tagged with its class name.
        val form = home.requireActivity().supportFragmentManager.findFragmentByTag(AccessibilityDialog::class.java.name) as AccessibilityDialog
        val partner = { form.view?.findViewById<GPEditText>(R.id.editProfilePartnerName) }
        // The stored partner name appearing in its field shows that the form has loaded the
        // profile.
        idleUntil { partner()?.getText() == "Abel" }
        // Counts the requests so far, so the check below counts only requests sent after the form
        // loaded.
        val served = server.store().requests().size

        // An emptied name is refused on its field and nothing is sent.
        val name = form.requireView().findViewById<GPEditText>(R.id.editProfileName)
        name.setText("")
        form.requireView().findViewById<View>(R.id.editProfileSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Walks the name field's views for a visible error text; the form stays open with it.
        assertTrue(views(name).any { it is TextView && it.text.toString() == "Use at least 2 characters" && it.isShown })
        assertTrue(form.dialog!!.isShowing)

        name.setText("Nadia")
        partner()!!.setText("Dario")
        // The date field opens the platform's date picker; the city field the city search.
        tap((form.requireView().findViewById<ViewGroup>(R.id.editProfileWeddingDate)).getChildAt(1))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, Calendar.SEPTEMBER, 21) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tap((form.requireView().findViewById<ViewGroup>(R.id.editProfileCity)).getChildAt(1))
        // The city search sits on the form's child fragment manager under the literal tag
        // "javaClass".
        val cities = form.childFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment
        idleUntil { cities.view != null }
        cities.find<EditText>("input").setText("Barc")
        // Waits until the search for "Barc" lists Barcelona.
        idleUntil { "Barcelona" in texts(cities.requireView()) }
        tapText(cities.requireView(), "Barcelona")
        form.requireView().findViewById<View>(R.id.editProfileSave).performClick()

        val shownDay = "September 21, 2030"
        // Waiting for the home's date to read the chosen day lets the checks below run after the
        // save.
        idleUntil { home.requireView().findViewById<TextView>(net.wellavik.launcher.R.id.homeWeddingDate).text.toString() == shownDay }
        // One save reached the stand-in: the refused one sent nothing.
        assertEquals(1, server.store().requests().drop(served).count { it.startsWith("PATCH") })
        // The value is seconds at midnight UTC of the chosen day: 2030-09-21 is epoch day 22178,
        // and 22178 × 86,400 = 1,916,179,200.
        assertEquals(1916179200L, user.profile["weddingDate"].asLong)
        assertEquals("Nadia", user.profile["username"].asString)
        // Looks up the stored city id in the store's cities table to check that it names the
        // chosen city.
        assertEquals("Barcelona", server.store().table("cities").get(user.profile["cityId"].asInt)["desc"].asString)
        assertEquals("Dario", user.profile["partnerName"].asString)
        // The title joins the user's and the partner's names with " & ".
        assertEquals(listOf("Ines & Dario", shownDay), listOf(R.id.homeWeddingTitle, net.wellavik.launcher.R.id.homeWeddingDate).map { home.requireView().findViewById<TextView>(it).text.toString() })

        // The form opened again from the menu, and the phone turned: a new main screen, with neither the form nor the menu open.
        openInUserMenu(screen!!.get(), "Edit profile")
        val again = screen!!.get().supportFragmentManager.findFragmentByTag(AccessibilityDialog::class.java.name) as AccessibilityDialog
        idleUntil { again.view?.findViewById<GPEditText>(R.id.editProfilePartnerName)?.getText() == "Dario" }
        // recreate builds a new activity, as a configuration change would.
        val turned = screen!!.recreate().get()
        // Waits for the new activity's four tabs and the home's view before checking that neither
        // the form nor the menu came back.
        idleUntil { turned.tabLayout.tabCount == 4 && (turned.deepNavigator.getRootScreenOfTab(0) as? HomeScreenFragment)?.view != null }
        assertNull(turned.supportFragmentManager.findFragmentByTag(AccessibilityDialog::class.java.name))
        assertNull((turned.deepNavigator.getRootScreenOfTab(0) as Fragment).childFragmentManager.findFragmentByTag(UserProfileSheet::class.java.simpleName))
    }

    @Test
    fun anEstimatedCostTypedWithCentsInTheProfileEditorIsKeptInWholeUnits() {
        openFromUserMenu("Edit profile") { profile ->
            mapOf("partnerName" to "Abel", "role" to "1", "countryId" to "1").forEach(profile::addProperty)
            profile.addProperty("cityId", 1)
        }
        val form = home.requireActivity().supportFragmentManager.findFragmentByTag(AccessibilityDialog::class.java.name) as AccessibilityDialog
        idleUntil { form.view?.findViewById<GPEditText>(R.id.editProfilePartnerName)?.getText() == "Abel" }
        // Sets a wedding day, because the form saves only a profile that has one.
        tap((form.requireView().findViewById<ViewGroup>(R.id.editProfileWeddingDate)).getChildAt(1))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, Calendar.SEPTEMBER, 21) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The field shows the currency sign before what is typed; a decimal point is part of the number format.
        val cost = form.requireView().findViewById<GPEditText>(R.id.editProfileCost)
        // Typed into the inner input view, with the currency sign and the cents.
        cost.inputView.setText("$1250.50")
        shadowOf(Looper.getMainLooper()).idle()
        // The field shows a thousands separator and keeps the cents.
        assertEquals("$1,250.50", cost.getText())
        form.requireView().findViewById<View>(R.id.editProfileSave).performClick()

        idleUntil { user.profile.has("estimatedCost") }
        // Stored as the string "1250", with the cents dropped.
        assertEquals("1250", user.profile["estimatedCost"].asString)
    }

    @Test
    fun withoutTheDateFeatureTheMenusCountdownEditorKeepsTheNameRoleAndDay() {
        // Without the date feature, this row opens the countdown editor inside the menu, and the
        // menu itself is returned. The stored wedding date here is a date string.
        val menu = openFromUserMenu("Edit profile", dateFeature = false) { profile ->
            mapOf("partnerName" to "Teo", "weddingDate" to "2031-08-08").forEach(profile::addProperty)
        }!!
        val editor = menu.childFragmentManager.findFragmentByTag(CountdownEditDialog::class.java.name) as CountdownEditDialog
        // A non-null date text shows that the editor has loaded the stored profile.
        idleUntil { editor.countdownVM.weddingDateText.value != null }

        (editor.binding as ProfileEditBinding).surnameInput.setText("Bruno")
        // What the role list (bride, groom, other without role selection) and the date picker the editor opens report.
        editor.countdownVM.setPartnerRole(false, 1)
        // The null first argument is the picker view. Calendar.MAY is month 4, so the day chosen
        // is 9 May 2032.
        editor.countdownVM.onDateSet(null, 2032, Calendar.MAY, 9)
        (editor.binding as ProfileEditBinding).actionButton.performClick()

        idleUntil { home.requireView().findViewById<TextView>(R.id.homeWeddingTitle).text.toString() == "Ines & Bruno" }
        assertEquals("Bruno", user.profile["partnerName"].asString)
        assertEquals("GROOM", user.profile["role"].asString)
        // Stored as seconds at midnight UTC: the day's epoch day times 86,400.
        assertEquals(java.time.LocalDate.of(2032, 5, 9).toEpochDay() * 86_400, user.profile["weddingDate"].asLong)
    }

    @Test
    fun aNotificationToggledInTheSettingsTheMenuOpensIsKept() {
        // This row opens the notification settings in the menu's place.
        val settings = openFromUserMenu("Notification settings") as NotificationsSettingsFragment
        // The account's email appearing on the screen shows the settings have loaded.
        idleUntil { settings.find<TextView>("emailText").text.toString() == user.email }

        // The switch sits inside the row view named emailTopDiscussions; both are found by
        // resource name.
        tap(settings.find<View>("emailTopDiscussions").findViewById<SwitchCompat>(settings.resources.getIdentifier("toggle", "id", settings.requireContext().packageName)))

        idleUntil { user.notifications.toString().contains("top5Discussions") }
        // Kept as true under email, then newsletters.
        assertEquals(true, user.notifications.getAsJsonObject("email").getAsJsonObject("newsletters").get("top5Discussions").asBoolean)
    }

    @Test
    fun aNewEmailSavedFromTheAccountSettingsIsKeptAndShown() {
        // This row opens the account settings in the menu's place.
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment
        idleUntil { settings.find<TextView>("emailText").text.toString() == user.email }

        val dialog = openDialog<EmailDialog>(settings, "changeEmailSettings")
        dialog.find<GPEditText>("emailEditEmail").setText("ines.new@mail.example")
        // Taps the toolbar's default save action.
        save(dialog)

        idleUntil { settings.find<TextView>("emailText").text.toString() == "ines.new@mail.example" }
        assertEquals("ines.new@mail.example", user.email)
    }

    @Test
    fun anEmailWithoutItsDomainIsRefusedOnTheFieldAndTheOldOneKept() {
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment
        val email = user.email

        val dialog = openDialog<EmailDialog>(settings, "changeEmailSettings")
        val field = dialog.find<GPEditText>("emailEditEmail")
        // The typed address has no at sign.
        field.setText("ines.at.mail")
        save(dialog)

        // The invalid-email text is set on the field, and the stored email does not change.
        assertEquals(dialog.getString(app.attrs.R.string.email_invalid_error), field.error)
        assertEquals(email, user.email)
    }

    @Test
    fun aNewPasswordTypedTwiceInTheAccountSettingsIsKept() {
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment

        val dialog = openDialog<ChangePasswordFragment>(settings, "changePasswordSettings")
        dialog.find<GPEditText>("passwordField").setText("Brandnew789")
        dialog.find<GPEditText>("confirmPasswordField").setText("Brandnew789")
        save(dialog)

        // Waits until the store holds the new password.
        idleUntil { user.password == "Brandnew789" }
        assertEquals("Brandnew789", user.password)
    }

    @Test
    fun aNotificationToggledAfterTheSessionEndedShowsTheErrorAndIsNotKept() {
        val settings = openFromUserMenu("Notification settings") as NotificationsSettingsFragment
        idleUntil { settings.find<TextView>("emailText").text.toString() == user.email }
        // Ends the user's sessions in the store after the screen has loaded, so the toggle's
        // request is made without a live session.
        server.store().closeSessions(user)

        tap(settings.find<View>("emailTopDiscussions").findViewById<SwitchCompat>(settings.resources.getIdentifier("toggle", "id", settings.requireContext().packageName)))

        val error = settings.getString(app.attrs.StringRes.genericErrorText)
        // The generic error text shows in the screen's toastContainer view.
        idleUntil { error in texts(settings.find("toastContainer")) }
        // The stored notifications stay empty.
        assertEquals(0, user.notifications.size())
    }

    @Test
    fun aPasswordUnlikeItsConfirmationOrWithoutDigitsAndCapitalsIsRefusedAndTheOldOneKept() {
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment
        val dialog = openDialog<ChangePasswordFragment>(settings, "changePasswordSettings")
        // Uses one lookup for both fields and unpacks the result into two values.
        val (password, confirmation) = listOf("passwordField", "confirmPasswordField").map { dialog.find<GPEditText>(it) }

        password.setText("Brandnew789")
        // Differs from the password only in its last digit.
        confirmation.setText("Brandnew780")
        save(dialog)
        // Read at once: the mismatch error is set on the confirmation field.
        assertEquals(dialog.getString(app.attrs.R.string.passwords_do_not_match), confirmation.error)

        // The two fields match but hold only lowercase letters.
        listOf(password, confirmation).forEach { it.setText("onlylowercase") }
        save(dialog)
        // The password-rule error is set on the first field and is waited for rather than read at
        // once.
        idleUntil { password.error == dialog.getString(app.attrs.R.string.invalid_password) }
        // The password from sign-up stays in place.
        assertEquals("secret123", user.password)
    }

    @Test
    fun aPartnersEmailAddedInTheAccountSettingsIsLinkedAndShownAsRequested() {
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment

        // The addAccount button opens a PasswordRecoveryDialog, whose toolbar action is "submit"
        // instead of the default.
        val dialog = openDialog<PasswordRecoveryDialog>(settings, "addAccount")
        dialog.find<GPEditText>("emailInput").setText("ines.partner@mail.example")
        save(dialog, "submit")

        // The request status view turns visible once the link is requested.
        idleUntil { settings.find<View>("requestStatusSettings").visibility == View.VISIBLE }
        // The store keeps one linked account, holding the typed email.
        assertEquals(listOf("ines.partner@mail.example"), user.linkedAccounts.map { it.get("email").asString })
    }

    @Test
    fun anAccountLinkedEarlierIsListedInTheAccountSettings() {
        // The lambda ignores the profile and adds an already linked account to the store before
        // sign-in.
        val settings = openFromUserMenu("Account settings") { user.linkedAccounts.add(Json.obj("id", 1, "email", "abel@mail.example", "name", "Abel")) } as UserSettingsFragment
        idleUntil { settings.find<TextView>("emailText").text.toString() == user.email }

        val accounts = settings.find<View>("linkedAccountStatus")
        // Waits for the linked account's email in the status view, then checks that the view is
        // visible.
        idleUntil { "abel@mail.example" in texts(accounts) }
        assertTrue(accounts.isShown)
        assertTrue("abel@mail.example" in texts(accounts))
    }

    @Test
    fun theAccountDeactivatedFromTheAccountSettingsLeavesTheAppAndTheHome() {
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment

        // Deactivation uses ResetPasswordDialog. Its editNewPassword field takes the account's
        // current password, which decides the outcome, as the next test shows.
        val dialog = openDialog<ResetPasswordDialog>(settings, "deactivateAccountSettings")
        dialog.find<GPEditText>("editOldPassword").setText("We are married")
        dialog.find<GPEditText>("editNewPassword").setText("secret123")
        // The save button is tapped directly, not through the toolbar.
        tap(dialog.find("btnSave"))

        // Waits for both the stored account to go inactive and the app to sign out.
        idleUntil { !user.active && home.requireActivity().let { it as MainActivity }.navigator.isLoggedIn().not() }
        // The home then stops greeting the user by name.
        idleUntil { home.requireView().findViewById<TextView>(R.id.homeGreeting).text.contains("Ines").not() }
        assertFalse(user.active)
        assertFalse((home.requireActivity() as MainActivity).navigator.isLoggedIn())
        assertFalse(home.requireView().findViewById<TextView>(R.id.homeGreeting).text.contains("Ines"))
    }

    @Test
    fun aWrongPasswordInTheDeactivationFormShowsTheRefusalAndKeepsTheAccount() {
        val settings = openFromUserMenu("Account settings") as UserSettingsFragment

        val dialog = openDialog<ResetPasswordDialog>(settings, "deactivateAccountSettings")
        dialog.find<GPEditText>("editOldPassword").setText("We are married")
        // Enters a password other than the account's.
        dialog.find<GPEditText>("editNewPassword").setText("not-my-password")
        tap(dialog.find("btnSave"))

        val error = dialog.find<View>("errorView")
        // Waits for the error view, whose first text is the generic message; the account stays
        // active.
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals("Something went wrong", texts(error).first())
        assertTrue(user.active)
    }
}
