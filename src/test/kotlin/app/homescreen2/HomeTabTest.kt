/*
 * Opens the main screen through HomeCards for a signed-in user whose served profile holds a
 * wedding date and a partner's name, then checks what the home tab shows and what it opens. The
 * native-home flag decides whether tab 0's root is HomeScreenFragment or HomeFragment. Each test
 * writes its rows into the server's store through the open lambda before checking, and waits with
 * idleUntil because the data arrives off the main thread. openHomeTab,
 * openEditProfileFromTheWidget and pickFromGalleryAndCrop hold the shared steps, and every test
 * ends with app.stop.
 */
package app.homescreen2

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nl.dionsegijn.konfetti.KonfettiView
import stubs.server.Json
import ui.vendorlayer.VendorLayerSheet
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import app.homescreen.HomeFragment
import net.wellavik.planner.features.external.activities.ExternalActivity
import app.imagepicker.ImageDialogHost
import app.accessibility3.AccessibilityDialog
import app.imagepicker.ProfileImageType
import launcher.R
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.HomeCards
import support.showFirstWebTab
import support.idleUntil
import support.pull
import support.pageReportsSession
import support.texts

/** The main screen's home tab as the app opens it for a signed-in couple: the native-home flag picks the native or the legacy home. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    /**
     * server and userId are read through this HomeCards. userId is a getter, so it reads
     * app.userId each time it is used rather than when the test object is built.
     */
    private val app = HomeCards()
    private val server = app.server
    private val userId get() = app.userId

    /**
     * Runs after each test, including those that fail.
     */
    @After
    fun stop() = app.stop()

    /** Signs Ana (partner Luis) in, sets the native-home flag, opens the main screen and gives the home tab's root screen. */
    private fun openHomeTab(nativeHome: Boolean, launch: Intent = Intent(Intent.ACTION_MAIN), serverRows: (Int) -> Unit = {}): Fragment {
        // The lambda receives the signed-in user's id. The wedding date and partner are written
        // into that user's stored profile, and then serverRows adds any extra rows for the same
        // id.
        app.open(nativeHome = nativeHome, launch = launch) { id ->
            server.store().user(id).profile.apply {
                addProperty("weddingDate", "2031-06-12")
                addProperty("partnerName", "Luis")
            }
            serverRows(id)
        }
        // Tab 0's root is the home. Callers cast it to HomeScreenFragment or HomeFragment
        // according to nativeHome.
        return app.activity.deepNavigator.getRootScreenOfTab(0) as Fragment
    }

    @Test
    fun withTheNativeHomeFlagTheHomeTabShowsTheServedGreetingWeddingAndCountdown() {
        // The cast fails the test if the flag did not give the native home.
        val home = openHomeTab(nativeHome = true) as HomeScreenFragment
        // Reads a TextView's current text by view id from the home's view.
        fun text(id: Int) = home.requireView().findViewById<TextView>(id).text.toString()

        // The home data arrives on the HTTP client's thread and the countdown ticks every second.
        idleUntil { text(R.id.homeCountdownDays).let { it.isNotEmpty() && it != "0" } }
        // The wait only covered the countdown, so these checks read the values bound by the same
        // load.
        assertTrue(home.isVisible)
        assertEquals("Hello, Ana", text(R.id.homeGreeting))
        assertEquals("Ana Maria & Luis", text(R.id.homeWeddingTitle))
        // The check repeats after the wait: the days must still not be "0".
        assertNotEquals("0", text(R.id.homeCountdownDays))
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.homeCountdown).visibility)
        // The served cards: those in view load at once, the one further down once the home scrolls to it.
        idleUntil { "Add your first guests" in texts(home.requireView()) }
        // Cards inside the visible area have loaded by now, but the one lower down has not, so its
        // text is absent.
        assertTrue("Add your first guests" in texts(home.requireView()))
        assertFalse("Find vendors" in texts(home.requireView()))
        // Scrolling well past the content brings the lower card into view, which is what makes the
        // home load it.
        home.requireView().findViewById<View>(R.id.homeScroll).scrollTo(0, 10_000)
        idleUntil { "Find vendors" in texts(home.requireView()) }
        assertTrue("Find vendors" in texts(home.requireView()))
    }

    /**
     * Works on any Fragment, so both home classes can use it.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun pullingDownReloadsWhatTheServerNowHolds() {
        val home = openHomeTab(nativeHome = true)
        // Both the title and a card must be in before the server changes. Otherwise the first load
        // could already pick up the new rows and the reload would prove nothing.
        idleUntil { home.text(R.id.homeWeddingTitle) == "Ana Maria & Luis" && "Add your first guests" in texts(home.requireView()) }
        // These changes exist only on the server: a new partner name and one guest row. The home
        // cannot show them until it loads again.
        server.store().user(userId).profile.addProperty("partnerName", "Joan")
        server.store().table("guests").insert(Json.obj("userId", userId, "name", "Rosa"), "id")

        val refresh = home.requireView().findViewById<SwipeRefreshLayout>(R.id.homeRefresh)
        // pull drives the SwipeRefreshLayout's refresh.
        pull(refresh)

        // Both the renamed title and the count of one guest must appear, which shows the refresh
        // asked the server again.
        idleUntil { home.text(R.id.homeWeddingTitle) == "Ana Maria & Joan" && "1 guests" in texts(home.requireView()) }
        assertEquals("Ana Maria & Joan", home.text(R.id.homeWeddingTitle))
        assertTrue("1 guests" in texts(home.requireView()))
        // The spinner is off once the reload has ended.
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun aServedPendingMessageShowsOnTheHomeAndCloses() {
        // A pending-message row for this user, with a title and a link.
        val home = openHomeTab(nativeHome = true) { id ->
            server.store().table("pendingMessages")
                .insert(Json.obj("userId", id, "title", "Reply to your photographer", "link", "https://www.nuptials.example/messages/3"), "id")
        }
        val layer = home.requireView().findViewById<View>(R.id.homePendingMessageLayer)
        // The layer is shown only after the home has loaded the served message.
        idleUntil { layer.visibility == View.VISIBLE }
        assertEquals("Reply to your photographer", home.text(R.id.homePendingMessage))

        home.requireView().findViewById<View>(R.id.homePendingMessageClose).performClick()
        // Idling the main looper lets the close click's posted work finish before the visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        // GONE, not INVISIBLE: the layer takes no space once it is closed.
        assertEquals(View.GONE, layer.visibility)
    }

    @Test
    fun theTappedPendingMessageReminderOpensItsLink() {
        val home = openHomeTab(nativeHome = true) { id ->
            server.store().table("pendingMessages")
                .insert(Json.obj("userId", id, "title", "Reply to your photographer", "link", "https://www.nuptials.example/wedding-ideas/photos"), "id")
        }
        idleUntil { home.requireView().findViewById<View>(R.id.homePendingMessageLayer).visibility == View.VISIBLE }

        // This taps the message text itself, not its close button.
        home.requireView().findViewById<View>(R.id.homePendingMessage).performClick()

        // app.opens checks that the message's link was opened.
        app.opens("https://www.nuptials.example/wedding-ideas/photos")
    }

    /**
     * This is null until the form has been added; it is found by the dialog class's full name as
     * its tag.
     */
    private fun editProfile() = app.activity.supportFragmentManager.findFragmentByTag(AccessibilityDialog::class.java.name) as AccessibilityDialog?

    /**
     * The countdown widget's "edit profile", handed by the splash to the main screen, opens the edit-profile form. Its fields and avatars are
     * bound once the profile it fetches has come, which the name in its field shows.
     */
    private fun openEditProfileFromTheWidget(): HomeScreenFragment {
        // The launch intent carries the widget's extra, so the main screen opens the edit-profile
        // form after the home.
        val home = openHomeTab(nativeHome = true, launch = Intent(Intent.ACTION_MAIN).putExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", true))
        // The comparison with true turns the null, while the form or its view is still missing,
        // into false.
        idleUntil { editProfile()?.view?.let { it.findViewById<View>(R.id.editProfilePartnerAvatar).isShown && "Ana Maria" in texts(it) } == true }
        return home as HomeScreenFragment
    }

    @Test
    fun theWidgetsEditProfileOpensTheEditProfileForm() {
        openEditProfileFromTheWidget()

        // The form is a dialog fragment and its dialog is on screen.
        assertTrue(editProfile()!!.dialog!!.isShowing)
        assertTrue("Ana Maria" in texts(editProfile()!!.requireView()))
        // The stored wedding day shows in its field.
        assertTrue("June 12, 2031" in texts(editProfile()!!.requireView()))
    }

    /** With the URL router on, a link to the web's root tapped in a page opens the native home tab. */
    @Test
    fun aLinkToTheWebRootTappedInAPageOpensTheHomeTab() {
        // This open sets only the given flag. The test itself waits for the home, since it does
        // not go through openHomeTab.
        app.open(flags = mapOf("covid19_banner_enabled" to true))
        val page = showFirstWebTab(app.activity).getWebView()!!

        // In WebViewClient, true means the app took the URL and the page does not load it.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://www.nuptials.example/"))
        // Index 0 is the home tab, as in openHomeTab.
        idleUntil { app.activity.deepNavigator.currentIndex == 0 }

        assertEquals(0, app.activity.deepNavigator.currentIndex)
        val home = app.activity.deepNavigator.currentScreen
        // The screen's name goes into the failure message, so a wrong screen shows what came up
        // instead.
        assertTrue("$home", home is HomeScreenFragment && home.isVisible)
    }

    /** On the wedding day the home's confetti falls once the page has reported the session, even after the home loaded. */
    @Test
    fun confettiFallsOnTheWeddingDayOnceThePageReportsTheSession() {
        // Today's LocalDate prints in the same year-month-day form as the other stored dates,
        // which makes today the wedding day.
        app.open(nativeHome = true, again = false) { id ->
            server.store().user(id).profile.addProperty("weddingDate", java.time.LocalDate.now().toString())
        }
        val home = app.activity.deepNavigator.getRootScreenOfTab(0) as HomeScreenFragment
        val confetti = home.requireView().findViewById<KonfettiView>(R.id.homeConfetti)
        // Once the view model knows the user is signed in, no confetti has fallen yet: loading the
        // home alone does not start it.
        idleUntil { home.getViewModel().state.anonymous.value == false }
        assertTrue(confetti.getActiveSystems().isEmpty())

        // Only the session report from the page lets the confetti start.
        pageReportsSession(app.activity)
        idleUntil { confetti.getActiveSystems().isNotEmpty() }

        // Exactly one particle system runs.
        assertEquals(1, confetti.getActiveSystems().size)
        // It falls once for the couple: the home marks it as seen for the signed-in user.
        assertTrue(app.koin.get<PreferencesProvider>().getBoolean(key = "preferences_confetti_viewed_$userId"))
    }

    /** A home served with the planner's start to show opens it. */
    @Test
    fun aHomeThatAsksForThePlannersStartOpensIt() {
        // initPlanner set to true in the stored profile asks the home to open the planner's start.
        openHomeTab(nativeHome = true) { id -> server.store().user(id).profile.addProperty("initPlanner", true) }
        // peek leaves the started intent queued; the next line takes it off the queue.
        idleUntil { shadowOf(app.activity).peekNextStartedActivity() != null }

        val opened = shadowOf(app.activity).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, opened.component!!.className)
        // The extra's key contains a dollar sign, escaped here so Kotlin does not read it as a
        // template.
        assertEquals("https://www.nuptials.example/tools/InitPlanner", opened.getStringExtra("ExternalActivity\$Url"))
    }

    @Test
    fun aServedVendorLayerOpensOverTheHomeAndClosesOnAskLater() {
        // A vendor-layer row with a title, a search option that has a link, a found option without
        // one, and an ask-later link.
        val home = openHomeTab(nativeHome = true) { id ->
            server.store().table("vendorLayers").insert(Json.obj(
                "userId", id, "title", "Have you found your venue?",
                "options", Json.obj(
                    "search", Json.obj("title", "Keep searching", "url", "https://www.nuptials.example/venues"),
                    "found", Json.obj("title", "I already have one")),
                "link", Json.obj("title", "Ask me later")), "id")
        }
        // The sheet is a child fragment of the home, tagged with its simple class name. The lookup
        // returns null once the sheet has been removed.
        fun sheet() = home.childFragmentManager.findFragmentByTag(VendorLayerSheet::class.java.simpleName) as VendorLayerSheet?
        idleUntil { sheet()?.dialog?.isShowing == true }
        val sheetView = sheet()!!.requireView()
        assertEquals("Have you found your venue?", sheetView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Keep searching", sheetView.findViewById<TextView>(R.id.searchTitle).text.toString())

        // The sheet's links take one click a second; the couple reads it first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // The main looper has already moved two seconds on, so this click is taken.
        sheetView.findViewById<View>(R.id.askLater).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Null means the sheet was dismissed and removed, not just hidden.
        assertNull(sheet())
    }

    @Test
    fun withoutItTheLegacyHomeShowsTheCouplesNames() {
        // The venue is added to the same stored profile as the couple's names.
        val home = openHomeTab(nativeHome = false) { id -> server.store().user(id).profile.addProperty("venueName", "Masia Can Roca") } as HomeFragment

        val header = home.requireView().findViewById<TextView>(net.wellavik.launcher.R.id.profileHomeNames)
        // The header is checked on its own as well, because the names could show in another view
        // first.
        idleUntil { "Ana & Luis" in texts(home.requireView()) && header.text.toString() == "Ana & Luis" }
        assertTrue(home.isVisible)
        assertTrue("Ana & Luis" in texts(home.requireView()))
        assertEquals("Ana & Luis", header.text.toString())
        // The venue the home loaded stands in the header in place of its "Add".
        assertEquals("Masia Can Roca", home.text(net.wellavik.launcher.R.id.profileHomeSubtitle))
    }

    @Test
    fun aPartnersPhotoPickedFromTheGalleryInTheEditProfileFormIsCroppedUploadedAsTheirAvatarAndShown() {
        // The home opened this way is the ImageDialogHost that pickFromGalleryAndCrop drives,
        // while the edit-profile form it opened stays on top.
        val home = openEditProfileFromTheWidget()
        val state = home.getViewModel().state
        idleUntil { state.weddingTitle.value == "Ana Maria & Luis" }

        // The ask lambda waits two seconds of main-looper time and then taps the partner avatar in
        // the form. 772 is the request code the gallery pick must carry.
        pickFromGalleryAndCrop(home, 772) { // the partner's photo
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            editProfile()!!.requireView().findViewById<View>(R.id.editProfilePartnerAvatar).performClick()
        }
        idleUntil { state.partnerPhotoUrl.value != null }

        // The upload is stored under partnerAvatar.image. The state must hold that same URL, which
        // shows it came back from the server and not from the local file.
        val saved = server.store().user(userId).profile["partnerAvatar"].asJsonObject["image"].asString
        assertEquals(saved, state.partnerPhotoUrl.value)
    }

    @Test
    fun aCoverPickedFromTheGalleryOnTheLegacyHomeIsCroppedUploadedAndShown() {
        // The legacy home exposes its view model as a property, where the native home uses
        // getViewModel().
        val home = openHomeTab(nativeHome = false) as HomeFragment
        val state = home.viewModel.state
        idleUntil { state.weddingTitle.value == "Ana Maria & Luis" }

        // Here the ask is the view model's own call for the cover dialog, and 770 is the request
        // code the pick must carry.
        pickFromGalleryAndCrop(home, 770) { home.viewModel.showPendingDialog(ProfileImageType.COVER) } // the profile header's cover
        idleUntil { state.backgroundPhoto.value != null }

        // The legacy profile stores the cover as a plain string, where the partner avatar is an
        // object.
        assertEquals(server.store().user(userId).profile["coverPhoto"].asString, state.backgroundPhoto.value)
    }

    @Test
    fun onTheLegacyHomeTheCameraOpensForTheAvatarOnceItsPermissionIsGranted() {
        val home = openHomeTab(nativeHome = false) as HomeFragment
        val activity = home.requireActivity()
        idleUntil { home.viewModel.state.weddingTitle.value == "Ana Maria & Luis" }

        home.viewModel.showPendingDialog(ProfileImageType.USER_AVATAR)
        shadowOf(Looper.getMainLooper()).idle()
        // In this dialog the positive button is the camera and the negative one the gallery, as
        // pickFromGalleryAndCrop uses it.
        home.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // the camera
        shadowOf(Looper.getMainLooper()).idle()
        // The camera is not started yet. The fragment first asks for the permission under request
        // code 703.
        assertEquals(703, shadowOf(activity).lastRequestedPermission.requestCode)
        // The shadow grant makes later permission checks pass, and the result callback is then
        // delivered by hand, as the system dialog would deliver it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(703, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()

        // Only after the grant is the image-capture intent started, for result under code 771.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(771, camera.requestCode)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
    }

    /** Asks the home for a photo with [ask], picks one in the gallery (asked for under [requestCode]) and gives the crop back as done. */
    private fun pickFromGalleryAndCrop(home: ImageDialogHost, requestCode: Int, ask: () -> Unit) {
        // The host must also be a Fragment; the cast fails otherwise.
        val activity = (home as Fragment).requireActivity()
        // The file is a real 64 by 36 JPEG in the cache directory, so the URI handed back points
        // at image data that can be decoded.
        val photo = File(activity.cacheDir, "photo.jpg").apply { ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        ask()
        shadowOf(Looper.getMainLooper()).idle()
        home.dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // the gallery
        shadowOf(Looper.getMainLooper()).idle()
        // The gallery pick is the next intent started for result, and its request code is checked
        // against the caller's.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(requestCode, pick.requestCode)
        // The picked photo comes back as the data of a successful result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The crop step starts as an ACTION_EDIT intent. Waiting for it shows the pick was
        // accepted.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_EDIT }
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // Handing the crop intent itself back as the result data tells the host the crop is done.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop) // the picture comes back as cropped
    }
}
