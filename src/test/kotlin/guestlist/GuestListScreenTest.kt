/*
 * Drives the native guest list and the dialogs reached from it against the shared local API
 * server. Per test, a fresh user is seeded with guests, groups, events or templates; the UI is
 * driven by taps and menu actions on a paused main looper; and each test waits with idleUntil
 * before checking the server's store and the screen. Most tests come in through openGuestList,
 * which records the seeded event's id and title for later helpers. The navigation v2 tests come in
 * through signUpAndOpenGuestList, which also keeps the MainActivity controller for tearDown. The
 * invitation flows chain helpers: openEditor, then pickPlace, then openGuestSelection, which picks
 * the day itself before opening the preview. Camera and gallery covers are fed through
 * Robolectric's recorded activity starts and results.
 */
package guestlist

import app.guestlist.fragments.GuestListFragment
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.EventDetailFragment
import app.guestlist.adapter.WeltaNixAdapter
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.CollapsingToolbarLayout
import eventform.EventFormDialogFragment
import guestlistres.GuestListIds
import guestlist3.GuestListDialogFragment
import guestlist3.GuestSelectionDialogFragment
import invitation.dialog.SendInvitationDialog
import app.checkcard.accessibility.RequestRsvpMessageDialogFragment
import support.views
import android.os.Looper
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import org.robolectric.shadows.ShadowAlertDialog
import androidx.appcompat.app.AlertDialog
import bif.form.BifEditDialog
import org.robolectric.shadows.ShadowDialog
import android.app.DatePickerDialog
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import stubs.server.Store
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import accessibility.announce.VendorSearchDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import citysearch.CitySearchDialogFragment
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.ui.views.formlabel.FormLabelView
import net.wellavik.planner.ui.views.switchcard.SwitchCardView
import quarilin.QuariLinDialogFragment
import guestlist.addguest.view.AddGuestFragment
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import planner.accessibility.RsvpEditOnlineInvitationsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalApiServer
import support.openEventDetail
import support.openNativeGuestList
import support.endAfterSnackbars
import support.nativeGuestListFlags
import support.pageReportsSession
import support.showNativeGuestList
import support.signUpByEmail
import support.startTheApp
import app.valnevia.ValneViaDialogFragment
import org.robolectric.android.controller.ActivityController
import support.seedGuestList
import stubs.server.Json
import support.addPendingGuest
import support.idleUntil
import support.openPendingGuests
import support.waitASecond
import support.tap
import support.tapText
import support.texts
import java.time.Duration

/** The native guest list, opened from a guest-list link the main screen's URL router follows, over the guests the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the invitation editor shows the cover picture it saved
class GuestListScreenTest {

    /**
     * Shared by every test, so wherever rows are read they are filtered by this test's user id.
     */
    private val server = LocalApiServer.startShared()

    /**
     * Set by openGuestList or signUpAndOpenGuestList before any store lookup uses user.id.
     */
    private lateinit var user: Store.User

    /** The main screen a sign-up opened, which ends before Koin stops. */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // main is null when the test came in through openGuestList, which does not keep the
        // controller; then only Koin is stopped.
        main?.let(::endAfterSnackbars)
        // Stopping the global Koin context lets the next test's app start it again.
        stopKoin()
    }

    /**
     * Id of the event seedGuestList returns; seedTemplate calls link templates to it. It stays 0
     * after signUpAndOpenGuestList, which does not set it.
     */
    private var eventId = 0
    /**
     * openNewGuestForm waits for this title in the form; only openGuestList sets it, to the event
     * that seedGuestList creates.
     */
    private var eventTitle = ""

    /** A new user with two guests (and what [before] adds) logs in from the launcher, with the remote [flags] on too, and follows a page's guest-list link until the native list shows them. */
    private fun openGuestList(vararg flags: String, before: () -> Unit = {}): GuestListFragment {
        // System.nanoTime() keeps the address new on the shared server.
        user = server.store().addUser("guests${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        eventId = seedGuestList(server, user, null, "Lia Mora", "Teo Vidal")
        eventTitle = "Wedding"
        // before runs once the user and guests exist and before the app loads, so whatever it adds
        // is in the first load.
        before()
        // The flags are spread into openNativeGuestList. Because the vararg comes first, callers
        // must pass before by name or as a trailing lambda, as openEditor does.
        return openNativeGuestList(user, "secret123", "Teo Vidal", *flags)
    }

    /** Sara signs up in the app's onboarding (the United States, Chicago, 19 Jun 2027) with the remote [flags] on; once two guests are hers, a page's guest-list link opens the native list. */
    private fun signUpAndOpenGuestList(vararg flags: String): GuestListFragment {
        val email = "sara${System.nanoTime()}@mail.example"
        // The flags and pushToken = false go to the app start. The sign-up's Calendar gets only
        // its year, month and day set and keeps today's time of day; Calendar.JUNE is month 5,
        // since Calendar months count from 0.
        val activity = startTheApp(nativeGuestListFlags(*flags), pushToken = false) {
            signUpByEmail(it, email, Calendar.getInstance().apply { set(2027, Calendar.JUNE, 19) })
        }.also { main = it }.get()
        // The server created the user during sign-up; it is fetched here by the unique address.
        user = server.store().userByEmail(email)
        // Guests are seeded only after sign-up, since the user exists only then; the event id this
        // returns is not kept here.
        seedGuestList(server, user, null, "Lia Mora", "Teo Vidal")
        pageReportsSession(activity)
        return showNativeGuestList(activity, "Teo Vidal")
    }

    @Test
    fun aGuestListLinkOpensTheGuestListWithTheServedGuests() {
        val guestList = openGuestList()
        // filter keeps the on-screen order, so this also checks that Lia is listed above Teo.
        assertEquals(listOf("Lia Mora", "Teo Vidal"), texts(guestList.requireView()).filter { it == "Lia Mora" || it == "Teo Vidal" })
    }

    /** The online-invitation editor the send-message button opens, once it shows the served invitation; [before] runs first, signed in. */
    private fun openEditor(before: () -> Unit = {}): RsvpEditOnlineInvitationsDialogFragment {
        // before must be passed by name here because the vararg flags comes first.
        val guestList = openGuestList(before = before)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second of the clock's start are dropped
        // On legacy navigation this button opens the online-invitation editor as a child of the
        // guest list.
        guestList.requireView().findViewById<View>(R.id.btAddGuests).performClick()
        // Looked up again on every poll, since the editor is added some looper turns after the
        // click.
        val editor = { guestList.childFragmentManager.fragments.filterIsInstance<RsvpEditOnlineInvitationsDialogFragment>().firstOrNull() }
        // submitContainer becoming VISIBLE marks the editor as loaded.
        idleUntil { editor()?.view?.findViewById<View>(R.id.submitContainer)?.visibility == View.VISIBLE }
        return editor()!!
    }

    @Test
    fun theSendMessageButtonOnLegacyNavigationOpensTheOnlineInvitationEditor() {
        assertTrue(openEditor().requireView().findViewById<View>(R.id.submitContainer).isShown)
    }

    @Test
    fun aTapOnTheEditorsRsvpCardIsReadOutOnceWithItsNewState() {
        val editor = openEditor()
        // Robolectric's shadow of the AccessibilityManager both turns accessibility on and records
        // the events sent through it.
        val talkBack = editor.requireContext().getSystemService(AccessibilityManager::class.java)
        shadowOf(talkBack).setEnabled(true) // the couple reads the screen with TalkBack
        val card = editor.requireView().findViewById<SwitchCardView>(R.id.requestCard)

        tap(card)

        // Only TYPE_ANNOUNCEMENT events count; each event's text parts are joined into one string.
        val read = shadowOf(talkBack).sentAccessibilityEvents.filter { it.eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT }.map { it.text.joinToString() }
        // Exactly one announcement is expected: the card's title followed by "done" or "to do",
        // depending on the state after the tap. For a card the tap has checked, it reads "<title>
        // done".
        assertEquals(listOf("${card.title} ${if (card.cardChecked) "done" else "to do"}"), read)
    }

    /** An invitation template the user saved before, with the cover [coverUrl], for the event [event]. */
    private fun seedTemplate(coverUrl: String?, event: Int?) = server.store().table("invitationTemplates").insert(Json.obj("userId", user.id,
        "title", "Our day", "message", "Join us in June", "coverUrl", coverUrl, "userName", "Ana", "partnerName", "Ben", "location", "Old Mill",
        "vendorId", null, "eventId", event, "date", LocalDate.of(2027, 6, 14).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), "id")

    /** Gives the user's guests an address each, so messages can reach them. */
    private fun giveGuestsEmails() = server.store().table("guests").all().filter { it["userId"].asInt == user.id }
        .forEach { it.addProperty("email", "${it["name"].asString.lowercase()}@nuptials.example") }

    /** The row of [rows] that shows [name]. */
    private fun row(rows: RecyclerView, name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.singleOrNull { name in texts(it) }

    /** The guest picker that the preview of [editor]'s invitation opens, once it lists Lia; the wedding day is picked first. */
    private fun openGuestSelection(editor: RsvpEditOnlineInvitationsDialogFragment): GuestSelectionDialogFragment {
        // The day is picked before the preview opens, so the preview shows 19 June 2027.
        pickWeddingDay(editor)
        waitASecond()
        // submitButton opens a SendInvitationDialog as a child of the editor.
        editor.requireView().findViewById<View>(R.id.submitButton).performClick()
        val preview = { editor.childFragmentManager.fragments.filterIsInstance<SendInvitationDialog>().firstOrNull() }
        idleUntil { preview()?.view != null }
        waitASecond()
        // addGuests on the preview opens the picker as the preview's child, which is why it is
        // looked up there.
        preview()!!.requireView().findViewById<View>(R.id.addGuests).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one picker to be open.
        val selection = preview()!!.childFragmentManager.fragments.filterIsInstance<GuestSelectionDialogFragment>().single()
        // row() sees only laid-out children, so this waits until Lia's row is bound.
        idleUntil { row(selection.requireView().findViewById(R.id.recyclerGuests), "Lia Mora") != null }
        waitASecond()
        return selection
    }

    /** Lia leaves the server's list; in [picker], her row of [rows] is tapped, the e-mail typed for her fails to save, and the dialog that follows is confirmed. */
    private fun confirmRemovalAfterLiasEmailFails(picker: Fragment, rows: RecyclerView) {
        val guests = server.store().table("guests")
        // Lia's row is deleted on the server while the app still shows her, so saving her e-mail
        // below fails on the server.
        guests.delete(guests.all().single { it["userId"].asInt == user.id && it["name"].asString == "Lia" }["id"].asInt)
        row(rows, "Lia Mora")!!.performClick() // without an e-mail, the tap asks for one
        // The e-mail form is a BifEditDialog child of the picker.
        idleUntil { picker.childFragmentManager.fragments.filterIsInstance<BifEditDialog>().firstOrNull()?.view != null }
        val form = picker.childFragmentManager.fragments.filterIsInstance<BifEditDialog>().single()
        form.requireView().findViewById<GPEditText>(R.id.inputEditText).setText("lia@nuptials.example")
        waitASecond()
        // Saves through the form's toolbar item R.id.save.
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        // The failed save ends in an AlertDialog; the wait ends once it is showing.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the dialog's action and the list's update run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The guests [rows] shows, of Lia and Teo. */
    private fun shownGuests(rows: RecyclerView) = views(rows).filterIsInstance<TextView>().map { it.text.toString() }.filter { it == "Lia Mora" || it == "Teo Vidal" }

    @Test
    fun aGuestTheServerNoLongerHasIsRemovedFromThePickerWhenTheRemoveDialogConfirms() {
        // The template carries a cover and the seeded event's id.
        val selection = openGuestSelection(openEditor { seedTemplate("https://cdn0.site-a.example/invitations/cover.jpg", eventId) })
        val rows = selection.requireView().findViewById<RecyclerView>(R.id.recyclerGuests)
        confirmRemovalAfterLiasEmailFails(selection, rows)
        // Lia's row has left the picker; only Teo is still shown.
        assertEquals(listOf("Teo Vidal"), shownGuests(rows))
    }

    /** On navigation v2, the guest picker that the guest list's request-RSVP option opens, once it lists Lia; [before] runs once Sara's guests are served. */
    private fun openRsvpPicker(before: () -> Unit = {}): GuestListDialogFragment {
        // Turns the flag "navigation_v2_enabled" on; the sign-up gives Sara a wedding day.
        val guestList = signUpAndOpenGuestList("navigation_v2_enabled")
        // before runs after Sara's guests are seeded and shown.
        before()
        waitASecond()
        // On navigation v2 the same button opens a sheet of message options tagged
        // "guestlist_message_options".
        guestList.requireView().findViewById<View>(R.id.btAddGuests).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The request-RSVP option is found by its string resource text.
        tapText((guestList.childFragmentManager.findFragmentByTag("guestlist_message_options") as DialogFragment).requireView(),
            guestList.getString(R.string.planner_guestlist_options_bottom_sheet_request_rsvp))
        val dialog = { guestList.childFragmentManager.fragments.filterIsInstance<GuestListDialogFragment>().firstOrNull() }
        // Waits for the GuestListDialogFragment and for Lia's bound row in it.
        idleUntil { dialog()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, "Lia Mora") } != null }
        waitASecond()
        return dialog()!!
    }

    @Test
    fun onNavigationV2AGuestTheServerNoLongerHasIsDeletedFromTheRsvpPickerWhenTheDeleteDialogConfirms() {
        val dialog = openRsvpPicker()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        confirmRemovalAfterLiasEmailFails(dialog, rows)
        assertEquals(listOf("Teo Vidal"), shownGuests(rows))
    }

    @Test
    fun anInvitationSentFromTheEditorReachesTheChosenGuestAndIsReported() {
        val editor = openEditor {
            seedTemplate("https://cdn0.site-a.example/invitations/cover.jpg", eventId)
            giveGuestsEmails()
        }
        // The template's day shows in the date field, as a picked day would.
        assertTrue("Jun 14, 2027" in texts(editor.requireView().findViewById(R.id.dateSelector)))
        // The place: one the search does not know, typed and taken through its not-found row.
        assertEquals(listOf("Can't find your vendor?", "Add it by name"), pickPlace(editor, "Casa Rosa", "Add it by name"))
        // openGuestSelection also picks 19 June 2027, which replaces the template's 14 June in the
        // preview.
        val selection = openGuestSelection(editor)
        // The selection's parent is the preview dialog, whose view shows the invitation.
        val preview = selection.requireParentFragment().requireView()
        // "Casa Rosa" is the place taken through the add-by-name row in pickPlace.
        assertTrue("Casa Rosa" in texts(preview))
        assertTrue("June 19, 2027" in texts(preview))
        val rows = selection.requireView().findViewById<RecyclerView>(R.id.recyclerGuests)
        // Lia has an address from giveGuestsEmails, so the tap selects her instead of asking for
        // an e-mail.
        row(rows, "Lia Mora")!!.performClick()
        waitASecond()
        // menu_item_done sends the invitation to the picked guests.
        selection.requireView().findViewById<MaterialToolbar>(R.id.toolbarGuestSelection).menu.performIdentifierAction(R.id.menu_item_done, 0)

        val reported = editor.getString(R.string.planner_guestlist_invitation_sent)
        // The report is looked for across the whole window, not only in the editor's view.
        val screen = editor.requireActivity().window.decorView
        idleUntil { reported in texts(screen) }
        assertTrue(reported in texts(screen))
        // The stored message refers to Lia by her numeric id.
        val lia = server.store().table("guests").all().single { it["userId"].asInt == user.id && it["name"].asString == "Lia" }["id"].asInt
        val message = server.store().table("guestMessages").all().single { it["userId"].asInt == user.id }
        // guestIds is a JSON array, whose toString gives, for example, "[7]" for id 7; the title
        // comes from the template.
        assertEquals(listOf("Our day", "[$lia]"), listOf(message["title"].asString, message["guestIds"].toString()))
    }

    @Test
    fun onNavigationV2TheRequestRsvpOptionAsksTheChosenGuestByMessage() {
        // Guests get addresses after they have been seeded and shown, so Lia can be asked by
        // message.
        val dialog = openRsvpPicker(::giveGuestsEmails)
        row(dialog.requireView().findViewById(R.id.recyclerView), "Lia Mora")!!.performClick()
        val toolbar = dialog.requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        // The toolbar's first item goes on with the picked guest; it opens
        // RequestRsvpMessageDialogFragment as a child of the picker.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val request = dialog.childFragmentManager.fragments.filterIsInstance<RequestRsvpMessageDialogFragment>().single()
        val message = request.requireView().findViewById<GPEditText>(R.id.messageText)
        // The dialog fills in the message field itself; the wait ends once the field is non-empty.
        idleUntil { message.getText().isNotEmpty() }
        // Without a website, its card offers one; the dialog doesn't ask again for the day given at sign-up, and saves.
        waitASecond()
        tapText(request.requireView().findViewById(R.id.weddingWebsite), request.getString(R.string.create_website))
        // The website dialog is tagged with its own class's simple name.
        val site = request.childFragmentManager.findFragmentByTag(ValneViaDialogFragment::class.java.simpleName) as ValneViaDialogFragment
        idleUntil { site.view != null }
        // The date field is GONE because the day came with the sign-up.
        assertEquals(View.GONE, site.requireView().findViewById<View>(R.id.date).visibility)
        site.requireView().findViewById<GPEditText>(R.id.partnerName).setText("Leo")
        waitASecond()
        site.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        // Once saved, the website's address, with a slug built from the names, shows in the
        // request dialog.
        idleUntil { texts(request.requireView()).any { "sara-novia-and-leo" in it } }
        // The server keeps one website for the user, at that address.
        assertEquals("https://www.nuptials.example/web/sara-novia-and-leo",
            server.store().table("weddingWebsites").all().single { it["userId"].asInt == user.id }["url"].asString)
        // The text typed here replaces the prefilled message.
        message.setText("Please tell us by June if you can come")
        waitASecond()
        // requestRsvp is the switch that asks for an RSVP; its effect shows in publicUrl below.
        request.requireView().findViewById<View>(R.id.requestRsvp).performClick()
        waitASecond()
        // action_send posts the message to the server.
        request.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send, 0)

        // singleOrNull gives null until the message row exists, and throws if there are two.
        val sent = { server.store().table("guestMessages").all().singleOrNull { it["userId"].asInt == user.id } }
        idleUntil { sent() != null }
        val lia = server.store().table("guests").all().single { it["userId"].asInt == user.id && it["name"].asString == "Lia" }["id"].asInt
        // guestIds holds only Lia's id, and the message is the typed text.
        assertEquals(listOf("[$lia]", "Please tell us by June if you can come"), listOf(sent()!!["guestIds"].toString(), sent()!!["message"].asString))
        // Asking for the RSVP sends the public link and leaves the wedding website out.
        assertEquals(listOf(true, false), listOf(sent()!!["publicUrl"].asBoolean, sent()!!["weddingWebsite"].asBoolean))
    }

    /** A JPEG in the app's cache, as a gallery or camera hands back. */
    private fun photo(): File = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg").apply {
        // Every call writes the same 64 by 36 JPEG file in the cache dir, overwriting the one
        // before.
        ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", this)
    }

    /** Taps the editor's cover button and [button] of the source dialog: the camera is its positive button, the gallery its negative one. */
    private fun chooseCoverSource(editor: RsvpEditOnlineInvitationsDialogFragment, button: Int) {
        // uploadPhoto opens the dialog that asks for the picture's source.
        editor.requireView().findViewById<View>(R.id.uploadPhoto).performClick()
        // The latest alert dialog is the source dialog just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Lets the chosen source start its activity or ask for its permission.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The crop screen the editor starts on the picture. */
    private fun startedCrop(activity: Activity): Intent {
        // peekNextStartedActivityForResult leaves the start queued, so the wait does not use it
        // up; the next line takes it off and checks its action.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_EDIT }
        return shadowOf(activity).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_EDIT, it.action) }
    }

    @Test
    fun aCoverPickedFromTheGalleryIsCroppedUploadedAndSavedWithTheTemplate() {
        val editor = openEditor {
            // No cover and no event; the save below adds a second template beside this one.
            seedTemplate(null, null)
        }
        val activity = editor.requireActivity()
        chooseCoverSource(editor, DialogInterface.BUTTON_NEGATIVE)
        // Taking the pick off the queue means that the next start read is the crop.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The gallery answers with a file Uri to the JPEG, as a picker hands one back.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
        val crop = startedCrop(activity)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop) // the picture comes back as cropped
        // The place: a venue found by name in the place search, above the row that adds one by name.
        assertEquals(listOf("Villa Aurora", "Can't find your vendor?", "Add it by name"), pickPlace(editor, "Villa", "Villa Aurora"))
        // Picks the 19 June 2027 that the last check reads back in seconds.
        pickWeddingDay(editor)
        val save = editor.requireView().findViewById<TextView>(R.id.templateSave)
        // Waits for the save button to be enabled before clicking it.
        idleUntil { save.isEnabled }
        save.performClick()

        val templates = { server.store().table("invitationTemplates").all().filter { it["userId"].asInt == user.id } }
        // The save adds a template instead of changing the seeded one, so the user ends up with 2.
        idleUntil { templates().size == 2 }
        // The upload creates one cover row; its id names the stored file.
        val cover = server.store().table("invitationCovers").all().single { it["userId"].asInt == user.id }
        // The seeded template keeps a null cover, and the new one gets a URL built from user id
        // and cover id: user 3 with cover 9 gives ".../invitations/3/9.jpg". takeUnless maps JSON
        // null to null.
        assertEquals(listOf(null, "https://cdn0.site-a.example/invitations/${user.id}/${cover["id"].asInt}.jpg"),
            templates().map { it["coverUrl"].takeUnless { url -> url.isJsonNull }?.asString })
        // last() is taken as the new template.
        assertEquals("Villa Aurora", templates().last()["location"].asString)
        // The wedding day is kept in seconds, as the invitation's info serves it.
        assertEquals(LocalDate.of(2027, 6, 19).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), templates().last()["date"].asLong)
    }

    @Test
    fun onceTheCameraIsAllowedItsShotGoesToTheCrop() {
        val editor = openEditor()
        val activity = editor.requireActivity()
        // The positive button is the camera, which first asks for the CAMERA permission.
        chooseCoverSource(editor, DialogInterface.BUTTON_POSITIVE)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The permission is granted on the application before the result is delivered, so a
        // permission check made after it passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Delivers the grant to the activity, as the system does once the user answers.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val shot = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        @Suppress("DEPRECATION")
        shadowOf(activity.contentResolver).registerInputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo().inputStream())
        // A camera that writes to EXTRA_OUTPUT returns no data Intent, hence null.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // startedCrop also checks that the started intent's action is ACTION_EDIT.
        assertTrue(File(startedCrop(activity).data!!.path!!).length() > 0) // the shot, copied for the crop
    }

    @Test
    fun theSubmitBarHidesWhileTheKeyboardIsOpen() {
        val editor = openEditor()
        val submit = editor.requireView().findViewById<View>(R.id.submitContainer)
        // The bar is shown before the keyboard opens.
        assertTrue(submit.isShown)
        val decor = editor.requireActivity().window.decorView
        // The keyboard covers the lower half of the main screen: the window reaches below the frame that stays visible.
        decor.layout(0, 0, decor.width, decor.height * 2)
        // Dispatching the global layout by hand lets the editor see the new size without a real
        // layout pass.
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertFalse(submit.isShown)
    }

    /** Opens Lia Mora's form from her row in the list, and waits for her name and her events in it: a section tapped while the list updates doesn't open. */
    private fun openLiasForm(guestList: GuestListFragment): QuariLinDialogFragment {
        tapText(guestList.requireView(), "Lia Mora")
        // Either heading counts, since the events section shows the singular or the plural one.
        val events = listOf(R.string.invite_to_event, R.string.invite_to_events).map(guestList::getString)
        idleUntil { guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment")?.view?.let { form ->
            form.findViewById<EditText>(R.id.siv_view_holder_guest_information_name)?.text.toString() == "Lia" && texts(form).any { it in events } } == true }
        // The wait above ensures this cast finds the form.
        return guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment
    }

    /** Taps the form label [labelId] on the tap target [targetId] a row looks up, and picks [choice] on the sheet [sheetTag] it opens. */
    private fun pick(form: QuariLinDialogFragment, labelId: Int, targetId: Int, sheetTag: String, choice: String) {
        // Depending on the label, the tap target is fvp_form_label_clear or label_text.
        tap(form.requireView().findViewById<View>(labelId).findViewById(targetId))
        // The sheet is found by its tag among the form's child fragments.
        tapText((form.childFragmentManager.findFragmentByTag(sheetTag) as DialogFragment).requireView(), choice)
    }

    /**
     * The text a FormLabelView shows once a value is picked.
     */
    private fun label(form: QuariLinDialogFragment, id: Int) = form.requireView().findViewById<FormLabelView>(id).text

    @Test
    fun aGroupAgeAndGenderPickedThroughTheFormsLabelsAreShownAndTheGroupIsSaved() {
        // Family is inserted before the list loads, with no guest in it.
        val guestList = openGuestList { server.store().table("guestGroups").insert(Json.obj("userId", user.id, "name", "Family"), "id") }
        // The user's only group, which the save below must assign to Lia.
        val family = server.store().table("guestGroups").all().single { it["userId"].asInt == user.id }
        val form = openLiasForm(guestList)
        // The group uses the full selector, while age and gender use the bottom selector.
        pick(form, R.id.group_label, R.id.fvp_form_label_clear, "manage_guest_full_selector", "Family")
        pick(form, R.id.age_range_label, R.id.fvp_form_label_clear, "manage_guest_bottom_selector", "Child")
        pick(form, R.id.gender_label, R.id.fvp_form_label_clear, "manage_guest_bottom_selector", "Woman")
        assertEquals(listOf("Family", "Child", "Woman"), listOf(R.id.group_label, R.id.age_range_label, R.id.gender_label).map { label(form, it) })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        // Before the save, groupId may be missing or JSON null; ?. and takeUnless treat both as no
        // group, so saved() stays false until Lia's groupId equals Family's id.
        val saved = { server.store().table("guests").all().any { it["name"].asString == "Lia" && it["groupId"]?.takeUnless { g -> g.isJsonNull }?.asInt == family["id"].asInt } }
        idleUntil(saved)
        assertTrue(saved())
    }

    @Test
    fun anEmailTypedInTheGuestsFormIsSavedWithTheGuest() {
        val form = openLiasForm(openGuestList())
        // The e-mail field sits in the Additional information section, which this tap opens.
        tapText(form.requireView(), "Additional information")
        form.requireView().findViewById<GPEditText>(R.id.email).setText("lia@nuptials.example")
        save(form)
        val lia = { server.store().table("guests").all().single { it["userId"].asInt == user.id && it["name"].asString == "Lia" } }
        // Waits until the stored e-mail is non-empty, then checks it is the typed one.
        idleUntil { lia()["email"].asString.isNotEmpty() }
        assertEquals("lia@nuptials.example", lia()["email"].asString)
    }

    @Test
    fun theFormsCountryListIsServedAndThePickedCountrysCitiesAreSearched() {
        val form = openLiasForm(openGuestList())
        tapText(form.requireView(), "Additional information")
        // Country uses label_text as its tap target and the bottom selector as its sheet.
        pick(form, R.id.country_label, R.id.label_text, "manage_guest_bottom_selector", "Spain")
        // The city label opens the city search.
        tap(form.requireView().findViewById<View>(R.id.city_label).findViewById(R.id.label_text))
        // The search dialog is tagged with the literal string "javaClass".
        val cities = form.childFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment
        // "Ma" is searched among the cities of the picked country; the wait ends once Madrid is
        // listed.
        cities.requireView().findViewById<EditText>(R.id.input).setText("Ma")
        idleUntil { texts(cities.requireView()).contains("Madrid") }
        tapText(cities.requireView(), "Madrid")

        // Both labels show what was picked.
        assertEquals(listOf("Spain", "Madrid"), listOf(R.id.country_label, R.id.city_label).map { label(form, it) })
    }

    /** Opens an empty guest form through the toolbar's add button and its "add manually" option. */
    private fun openNewGuestForm(guestList: GuestListFragment): QuariLinDialogFragment {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second of the clock's start are dropped
        // action_add_guest opens a sheet of add options tagged "guestlist_add_guest_options".
        guestList.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_guest, 0)
        shadowOf(Looper.getMainLooper()).idle()
        tapText((guestList.childFragmentManager.findFragmentByTag("guestlist_add_guest_options") as DialogFragment).requireView(),
            guestList.getString(R.string.planner_guestlist_add_guest_manually))
        val form = { guestList.childFragmentManager.findFragmentByTag("QuariLinDialogFragment") as QuariLinDialogFragment? }
        idleUntil { form()?.view?.let { eventTitle in texts(it) } == true } // the served form, with the events to invite to
        return form()!!
    }

    private fun save(form: QuariLinDialogFragment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the toolbar takes no click in its first second
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        // Runs the save's queued work before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGuestAddedManuallyIsListed() {
        val guestList = openGuestList()
        val form = openNewGuestForm(guestList)
        form.requireView().findViewById<EditText>(R.id.siv_view_holder_guest_information_name).setText("Nia")
        form.requireView().findViewById<EditText>(R.id.siv_view_holder_guest_information_last_name).setText("Ruiz")
        save(form)
        // The list shows the new guest's first and last names together.
        idleUntil { "Nia Ruiz" in texts(guestList.requireView()) }
        assertTrue("Nia Ruiz" in texts(guestList.requireView()))
    }

    @Test
    fun aGuestFormLeftWithoutANameIsRefused() {
        val guestList = openGuestList()
        val form = openNewGuestForm(guestList)
        // Saves with the name left empty.
        save(form)
        val error = form.requireView().findViewById<TextView>(R.id.error_text)
        // The error text fills in once the form has checked its fields.
        idleUntil { error.text.isNotEmpty() }
        assertEquals(form.getString(R.string.open_guest_list_guest_name_error), error.text.toString())
        // The refused guest is not stored, so the user still has the two seeded guests.
        assertEquals(2, server.store().table("guests").all().count { it["userId"].asInt == user.id })
    }

    @Test
    fun anEventAddedFromTheEventListIsListedAndItsDetailOpens() {
        val guestList = openGuestList()
        // The events list is the only RecyclerView whose adapter is a WeltaNixAdapter.
        val events = views(guestList.requireView()).filterIsInstance<RecyclerView>().single { it.adapter is WeltaNixAdapter }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps within a second of the clock's start are dropped
        events.getChildAt(events.childCount - 1).performClick() // the row after the events adds one
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one event form to be open.
        val form = guestList.childFragmentManager.fragments.filterIsInstance<EventFormDialogFragment>().single()
        form.requireView().findViewById<GPEditText>(R.id.editText).setText("Garden party")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // This form's save item is GuestListIds.actionSave, not R.id.action_save.
        form.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(GuestListIds.actionSave, 0)

        val activity = guestList.requireActivity() as MainActivity
        // After the save, the app shows the new event's detail as deepNavigator's current screen;
        // its collapsing toolbar carries the event title.
        val title = { (activity.deepNavigator.currentScreen as? EventDetailFragment)?.view?.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)?.title }
        // Waits until both the detail's title and the events adapter's items show the new event.
        idleUntil { title() == "Garden party" && (events.adapter as WeltaNixAdapter).items.any { it.title == "Garden party" } }
        assertEquals("Garden party", title())
        assertTrue((events.adapter as WeltaNixAdapter).items.any { it.title == "Garden party" })
    }

    @Test
    fun theEventDetailShowsGuestsOfNoGroupUnderItsTabRow() {
        // "Wedding" is the event seedGuestList creates.
        val detail = openEventDetail(openGuestList(), "Wedding")
        val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The tab row's two tab titles plus both guests, who belong to no group.
        val shown = listOf(detail.getString(R.string.event_detail_tab_groups), detail.getString(R.string.attendance), "Lia Mora", "Teo Vidal")
        idleUntil { texts(list).containsAll(shown) }
        assertTrue(texts(list).containsAll(shown))
    }

    @Test
    fun guestsLeftOutOfAnEventAreAddedToItFromItsDetail() {
        var garden = 0
        val guestList = openGuestList {
            // Garden party starts with no guests; its id is kept for the check below.
            garden = server.store().table("guestEvents").insert(Json.obj("userId", user.id, "title", "Garden party", "trackMeals", false,
                "seatingChart", false), "id")["id"].asInt
        }
        val detail = openEventDetail(guestList, "Garden party")
        waitASecond()
        // action_add_guest on the detail's toolbar opens AddGuestFragment, which is then found by
        // its tag.
        detail.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_guest, 0)
        val add = { detail.childFragmentManager.findFragmentByTag("AddGuestFragment") as AddGuestFragment? }
        // Waits until the picker lists Teo.
        idleUntil { add()?.view?.let { v -> texts(v).any { "Teo" in it } } == true }
        waitASecond()
        // ivCheckSelectAll picks every listed guest.
        add()!!.requireView().findViewById<View>(R.id.ivCheckSelectAll).performClick()
        waitASecond()
        add()!!.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_confirm, 0)

        // A guest counts as invited when its events object has the event's id as a key, for
        // example "12" for id 12.
        val invited = { server.store().table("guests").all().filter { it["userId"].asInt == user.id && it["events"].asJsonObject.has("$garden") } }
        // Waits until both guests are invited and Teo shows on the detail.
        idleUntil { invited().size == 2 && detail.view?.let { "Teo Vidal" in texts(it) } == true }
        assertEquals(listOf("Lia", "Teo"), invited().map { it["name"].asString })
        assertTrue("Teo Vidal" in texts(detail.requireView()))
    }

    @Test
    fun aGuestHiddenByTheAddGuestsSearchComesBackWhenTheSearchIsWidened() {
        val guestList = openGuestList {
            server.store().table("guestEvents").insert(Json.obj("userId", user.id, "title", "Garden party", "trackMeals", false,
                "seatingChart", false), "id")
        }
        val detail = openEventDetail(guestList, "Garden party")
        waitASecond()
        detail.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_add_guest, 0)
        val add = { detail.childFragmentManager.findFragmentByTag("AddGuestFragment") as AddGuestFragment? }
        // Checks rvGuests alone, so the same name shown elsewhere in the picker does not count.
        val shows = { name: String -> add()?.view?.let { v -> texts(v.findViewById(R.id.rvGuests)).any { name in it } } == true }
        idleUntil { shows("Lia") && shows("Teo") }
        val filter = add()!!.requireView().findViewById<EditText>(R.id.etFilter)

        // "teo" hides Lia, since "Lia Mora" does not contain it.
        filter.setText("teo")
        idleUntil { !shows("Lia") }
        // "a" occurs in both "Lia Mora" and "Teo Vidal", so both names come back.
        filter.setText("a")
        idleUntil { shows("Lia") }
        assertTrue(shows("Lia"))
        assertTrue(shows("Teo"))
    }

    @Test
    fun aGuestAwaitingApprovalShowsInTheBannerAndOnceConfirmedJoinsTheList() {
        val guestList = openGuestList { addPendingGuest(server, user, "Nora Blanco") }
        // btnConfirmAll confirms every pending guest; the 1 is the single pending guest added
        // above.
        tap(openPendingGuests(guestList, 1).requireView().findViewById(R.id.btnConfirmAll))

        idleUntil { "Nora Blanco" in texts(guestList.requireView()) }
        // The guest stays on the server, with awaitingApproval now false.
        assertFalse(server.store().table("guests").all().single { it["name"].asString == "Nora" && it["userId"].asInt == user.id }["awaitingApproval"].asBoolean)
        assertTrue("Nora Blanco" in texts(guestList.requireView()))
    }

    /** The invitation editor's place search opened, [typed] entered, and the row reading [row] tapped; gives the texts the search listed. */
    private fun pickPlace(editor: RsvpEditOnlineInvitationsDialogFragment, typed: String, row: String): List<String> {
        // locationSelector opens VendorSearchDialog as a child of the editor.
        editor.requireView().findViewById<View>(R.id.locationSelector).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val places = editor.childFragmentManager.fragments.filterIsInstance<VendorSearchDialog>().single().requireView()
        places.findViewById<EditText>(R.id.etVendorSearch).setText(typed)
        // Each poll moves the clock 100 ms so that delayed search work can run; polling ends once
        // the row shows.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); row in texts(places) }
        // The listed texts are read before the row is tapped.
        val listed = texts(places.findViewById(R.id.vendorList))
        tapText(places, row)
        return listed
    }

    /** The invitation editor's date field tapped and 19 June 2027 taken in its picker. */
    private fun pickWeddingDay(editor: RsvpEditOnlineInvitationsDialogFragment) {
        // dateSelector opens a DatePickerDialog, which the next step takes as the latest dialog.
        editor.requireView().findViewById<View>(R.id.dateSelector).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, Calendar.JUNE, 19) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the picked date reach the editor.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
