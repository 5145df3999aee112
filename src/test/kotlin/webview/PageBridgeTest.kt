/*
 * Opens the main screen against the shared local API server, takes the JavaScript bridge of the
 * first web tab and calls its methods directly, as a page's scripts would. After each call the
 * test idles until the app's reaction shows up, such as a dialog, a started intent, a
 * notification, evaluated JavaScript or a changed Koin-held state, and then asserts on it. Some
 * tests load their own Koin definitions, publish remote-config flags or register a content
 * provider before the screen opens, because the screen resolves its collaborators while it is
 * built. The activity controller is kept so the after-hook can take the screen down before Koin
 * stops.
 */
package webview

import android.Manifest
import android.app.NotificationManager
import android.app.Notification
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.provider.MediaStore
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.content.Intent
import android.util.Base64
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.consent.ConsentManager
import app.consent2.ConsentCategory
import app.login2.LoginDialog
import app.userstate.UserStateManager
import app.webbridge.JavascriptProxy
import app.webbridge.LoginJavascriptProxy
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.server.ServerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import deeplink.DeepLinkTracker
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import support.bridgeOf
import support.showFirstWebTab
import stubs.server.LocalApiServer
import support.idleUntil
import support.texts

/** A tab's page calls the app through its JavaScript bridge, as the page's scripts do; each call reaches the app's handler. */
@RunWith(RobolectricTestRunner::class)
class PageBridgeTest {

    /**
     * The local API server the app talks to; the upload test reads the row it stored back out of
     * its store.
     */
    private val server = LocalApiServer.startShared()

    /**
     * Stays null until openPageBridge builds the screen, so the after-hook's safe calls do nothing
     * when a test fails before that.
     */
    private var main: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Assigned only in openPageBridge, so currentPageUrl and every use of activity must come after
     * that call.
     */
    private lateinit var activity: MainActivity

    private fun openPageBridge(): JavascriptProxy {
        // setup() drives the activity through create, start and resume; the controller is kept in
        // main for the after-hook.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        // Tabs are added asynchronously after the screen starts, so the first web tab can only be
        // shown once at least one tab exists.
        idleUntil { activity.tabLayout.tabCount > 0 }
        val page = showFirstWebTab(activity).getWebView()!!
        return bridgeOf(page)
    }

    /**
     * Null when the current screen is not a WebViewFragment or has no WebView yet, so idleUntil
     * conditions built on it simply stay false.
     */
    private fun currentPageUrl() = (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url

    /**
     * Resolves from the global Koin container, so it returns whatever definition is current,
     * including one a test loaded itself.
     */
    private fun <T : Any> koin(type: Class<T>): T = GlobalContext.get().get(type.kotlin)

    @Test
    fun logInFromThePageOpensTheLogInDialogOnTheLogInPage() {
        // The dialog opens asynchronously, so the test waits until the latest shown dialog is a
        // LoginDialog before casting it.
        openPageBridge().openLogin("menu")
        idleUntil { ShadowDialog.getLatestDialog() is LoginDialog }

        val dialog = ShadowDialog.getLatestDialog() as LoginDialog
        assertTrue(dialog.isShowing)
        // The dialog's own WebView must have loaded exactly the log-in URL the server
        // configuration builds.
        assertEquals(koin(ServerConfig::class.java).loginUrl(), dialog.loginWebView.url)
    }

    @Test
    fun signUpFromThePageOpensTheDialogOnTheSignUpPage() {
        // Sign-up uses the same LoginDialog class, so only the loaded URL (signupUrl) tells the
        // two apart.
        openPageBridge().openSignUp("home")
        idleUntil { ShadowDialog.getLatestDialog() is LoginDialog }

        val dialog = ShadowDialog.getLatestDialog() as LoginDialog
        assertTrue(dialog.isShowing)
        assertEquals(koin(ServerConfig::class.java).signupUrl(), dialog.loginWebView.url)
    }

    /** The log-in page reports the session, then the site's result page (the app menu) closes the dialog. */
    @Test
    fun theLogInDialogCompletesOnTheResultPage() {
        openPageBridge().openLogin("menu")
        idleUntil { ShadowDialog.getLatestDialog() is LoginDialog }
        val dialog = ShadowDialog.getLatestDialog() as LoginDialog
        val loginPage = shadowOf(dialog.loginWebView)

        (loginPage.getJavascriptInterface("androidAppUsersProxy") as LoginJavascriptProxy).onVerificaComSessionResult("true")
        idleUntil { koin(UserStateManager::class.java).isUserLogged() }
        // The result page is app_menu.php under the web base URL; reaching it is what closes the
        // dialog.
        val resultPage = koin(ServerConfig::class.java).webBaseUrl() + "/app_menu.php"
        dialog.loginWebView.loadUrl(resultPage)
        // The test calls the client's page-finished callback itself, with the URL it just loaded,
        // so the dialog reacts to the result page.
        loginPage.webViewClient.onPageFinished(dialog.loginWebView, resultPage)
        idleUntil { !dialog.isShowing }

        assertTrue(koin(UserStateManager::class.java).isUserLogged())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareFromThePageOpensTheShareSheetWithItsText() {
        // The JSON gives the shared text, the chooser title and the subject; the assertions check
        // the text and subject on the wrapped send intent.
        openPageBridge().appShare("""{"text":"Our wedding site","dialogTitle":"Share with","subject":"Ana & Luis"}""", "tools")
        // peek does not consume the recorded intent, so nextStartedActivity below still returns
        // it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload exists only from API 33, so this test needs
        // Robolectric to run at that level or above.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Our wedding site", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Ana & Luis", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun consentFromThePageShowsThePreferenceCenter() {
        val shown = mutableListOf<String>()
        // Loaded before openPageBridge so that, when the screen is built, Koin hands out this
        // recording manager in place of the app's own.
        loadKoinModules(module {
            single<ConsentManager> {
                object : ConsentManager {
                    override fun init() = Unit
                    override fun isConsentGiven(optanonCategory: ConsentCategory) = false
                    override fun isBannerRequired() = false
                    /**
                     * Each method appends its own label, so the order of shown tells which method
                     * each openConsent argument reached.
                     */
                    override fun showPreferenceCenter(activity: FragmentActivity) { shown += "preference center" }
                    override fun showBanner(activity: FragmentActivity) { shown += "banner" }
                    override fun observeJavascript(): Flow<String> = emptyFlow()
                    override fun getConsents(): Flow<Map<ConsentCategory, Boolean>> = emptyFlow()
                }
            }
        })
        val bridge = openPageBridge()

        // The upper-case "PREFERENCE_CENTER" reaches the preference center and the lower-case
        // "banner" reaches the banner, as the assertion below requires.
        bridge.openConsent("PREFERENCE_CENTER")
        bridge.openConsent("banner")
        // Both calls are handled asynchronously, so the test waits for two recorded labels before
        // comparing their order.
        idleUntil { shown.size == 2 }

        assertEquals(listOf("preference center", "banner"), shown)
    }

    @Test
    fun anImagePickedForThePagesUploadIsUploadedAndThePageToldItsPlace() {
        // The stored upload must end up with type "wedding-photo" and targetId 77, the figure
        // inside the second argument's script.
        openPageBridge().uploader("wedding-photo", "beforeUpload('77')", "uploadFailed()")
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picker asks for content of any image type.
        assertEquals("image/*", picker.intent.type)

        val photo = File(activity.cacheDir, "photo.png")
        // Writes a real 40 by 30 PNG into the cache so the picked URI points at decodable image
        // bytes.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands the picker's result back with the file's URI, as a gallery app returning a pick
        // would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val page = shadowOf((activity.deepNavigator.currentScreen as WebViewFragment).getWebView()!!)
        // The page learns of the finished upload through evaluated JavaScript that starts with
        // appUploadCompleted.
        idleUntil { page.lastEvaluatedJavascript?.startsWith("appUploadCompleted") == true }

        // The last row of the server's uploads table is the one just made; its url must appear in
        // the script the page was given.
        val upload = server.store().table("uploads").all().last()
        assertEquals(listOf("wedding-photo", "77"), listOf(upload["type"].asString, upload["targetId"].asString))
        assertTrue(page.lastEvaluatedJavascript!!.contains(upload["url"].asString))
    }

    /** The page's new-discussion sheet shows its served title and types; the tapped type's page opens in the tab. */
    @Test
    fun aDiscussionTypePickedInThePagesSheetOpensItsPage() {
        // Both item URLs are built on the web base URL, so the page the tab opens can be matched
        // by prefix.
        val web = koin(ServerConfig::class.java).webBaseUrl()
        openPageBridge().createDiscussion("""{"title":"Start a discussion","items":[
            {"text":"Ask a question","url":"$web/community/new?type=question","color":"#8E44AD","tracking":"question"},
            {"text":"Start a poll","url":"$web/community/new?type=poll","color":"#2E86C1","tracking":"poll"}]}""")
        // The sheet is ready once its recycler holds two children, one per served item.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount == 2 }
        val sheet = ShadowDialog.getLatestDialog()

        assertTrue(texts(sheet.window!!.decorView).containsAll(listOf("Start a discussion", "Ask a question", "Start a poll")))
        // Child 1 is the second item, "Start a poll"; the click goes to its button view inside the
        // row.
        sheet.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).findViewById<View>(R.id.button).performClick()
        idleUntil { currentPageUrl()?.startsWith("$web/community/new?type=poll") == true }
        assertTrue(currentPageUrl()!!.startsWith("$web/community/new?type=poll"))
        // Picking a type also closes the sheet.
        assertFalse(sheet.isShowing)
    }

    @Test
    fun geolocationFromThePageAsksForTheLocationPermission() {
        openPageBridge().geolocate()
        idleUntil { shadowOf(activity).lastRequestedPermission != null }

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // The permission request is made with request code 2.
        assertEquals(2, request.requestCode)
    }
    @Test
    fun theUserInfoThePageReportsReachesTheMoreMenuUser() {
        val info = """{"isLogged":true,"urlPerfil":"https://www.nuptials.example/profile","numMessages":3,
            "urlMessages":"https://www.nuptials.example/messages","avatar":"","nombre":"Ana","rol":"Bride"}"""
        // The user info travels as Base64 of the JSON; NO_WRAP keeps the encoding on one line with
        // no trailing newline.
        openPageBridge().appStats("STATS_USER_INFO", Base64.encodeToString(info.toByteArray(), Base64.NO_WRAP))
        val userMenu = activity.navigator.getMoreMenu().getUserMenu()
        idleUntil { userMenu.userName.text.toString() == "Ana" }

        // numMessages 3 shows as the text "3" in the messages badge next to the name and role.
        assertEquals(listOf("Ana", "Bride", "3"), listOf(userMenu.userName, userMenu.userRole, userMenu.badgeMessages).map { it.text.toString() })
    }

    @Test
    fun thePageOpensTheAppSettings() {
        openPageBridge().appOpenApplicationDetailsSettings()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The settings intent's data is a package URI, whose scheme-specific part is the app's
        // package name.
        assertEquals(activity.packageName, started.data?.schemeSpecificPart)
    }

    @Test
    fun aSnackBarThePageAsksForShowsItsText() {
        openPageBridge().showSnackBar("Task saved", null)
        // The snackbar appears asynchronously, so the test waits until its text is found anywhere
        // in the window's view tree.
        idleUntil { "Task saved" in texts(activity.window.decorView) }

        assertTrue("Task saved" in texts(activity.window.decorView))
    }

    /** The page's native tracking event (Base64 JSON) reaches the app's analytics, once tracking is consented. */
    @Test
    fun aNativeEventThePageTracksReachesTheAnalytics() {
        val page = openPageBridge()
        // Collection is switched on before the event is sent, so the event can reach the logged
        // events.
        val analytics = FirebaseAnalytics.getInstance(activity).apply { setAnalyticsCollectionEnabled(true) }
        val event = """{"event":"guest_added","key":"origin","value":"guest_list","iterations":1}"""
        // The event name inside the Base64 JSON, "guest_added", is what must appear among the
        // logged events.
        page.trackNative("guests", Base64.encodeToString(event.toByteArray(), Base64.NO_WRAP))
        idleUntil { "guest_added" in analytics.loggedEvents }

        assertTrue("guest_added" in analytics.loggedEvents)
    }

    /** The page's alert (message, button, title) shows in a dialog. */
    @Test
    fun anAlertThePageAsksForShowsInADialog() {
        openPageBridge().showObneVio("Your wedding date is saved", "Great", "Date saved")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // Title, message and button text all have to appear somewhere in the dialog's view tree.
        assertTrue(shown.containsAll(listOf("Date saved", "Your wedding date is saved", "Great")))
    }

    @Test
    fun theConciergeFromThePageOpensTheChatWindow() {
        openPageBridge().openConcierge("12", "34")
        idleUntil { activity.tracker.isShowing }

        assertTrue(activity.tracker.isShowing)
    }

    /** The page's linking action shows in the toolbar with its image icon; tapping it shows the action's text. */
    @Test
    fun theLinkingActionThePageSetsShowsInTheToolbarWithItsIconAndShowsItsText() {
        // Icon name and action text, with no third value; the icon name must resolve to a drawable
        // for the check below.
        openPageBridge().appLinking("ic_add_task", "Add a task", null)
        val menu = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        idleUntil { menu.size() == 1 }
        assertTrue(menu.getItem(0).icon != null)

        // The toolbar ignores taps within a second of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Triggers the item as a toolbar tap would, now that the two idled seconds have passed.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Add a task", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNotificationThePageCreatesIsPosted() {
        // Exactly one notification must be posted, carrying the first argument as its title and
        // the third as its text.
        openPageBridge().createPushNotification("Checklist", "10", "Two tasks are due this week")
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        idleUntil { notifications.allNotifications.isNotEmpty() }

        val posted = notifications.allNotifications.single().extras
        assertEquals(listOf("Checklist", "Two tasks are due this week"),
            listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { posted.getCharSequence(it).toString() })
    }

    @Test
    fun textThePageSharesOpensTheShareSheetWithIt() {
        openPageBridge().shareContent("See our wedding website", "website")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("See our wedding website", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Writes a 40 by 30 PNG into filesDir, not the cache, so the tests can check that the share
     * and the download each leave a copy of it in cacheDir.
     */
    private fun pictureFile() = File(activity.filesDir, "ceremony.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The host's media store keeps no file paths, so a stand-in answers the share's look-up of the saved picture. */
    @Test
    fun aPictureThePageSharesToInstagramIsSavedAndHandedToInstagram() {
        // Replaces the media store's provider: every query answers one row with _ID 7, and
        // inserts, deletes and updates do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
                MatrixCursor(arrayOf(MediaStore.MediaColumns._ID)).apply { addRow(arrayOf(7)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        val bridge = openPageBridge()
        bridge.shareInstagram(Uri.fromFile(pictureFile()).toString(), "story")
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val send = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The chooser wraps a send intent addressed to the Instagram package.
        assertEquals("com.instagram.android", send.`package`)
        // The share copies the picture into cacheDir under the same name, and the copy is not
        // empty.
        assertTrue(File(activity.cacheDir, "ceremony.png").length() > 0)
    }

    @Test
    fun anImageThePageDownloadsIsSavedAndANotificationOpensIt() {
        val bridge = openPageBridge()
        bridge.downloadImage(Uri.fromFile(pictureFile()).toString(), "Your picture is saved")
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        idleUntil { notifications.allNotifications.isNotEmpty() }

        val posted = notifications.allNotifications.single()
        assertEquals("Your picture is saved", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(posted.contentIntent).savedIntent
        // The notification opens a FileProvider URI, authority package name plus ".fileprovider",
        // under the images path with the file's name.
        assertEquals(Uri.parse("content://net.wellavik.launcher.fileprovider/images/ceremony.png"), opens.data)
        // The read-grant flag lets the app that opens the URI read through the provider.
        assertTrue(opens.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the URI through the content resolver yields as many bytes as the cached copy, so
        // the provider serves that copy.
        assertEquals(File(activity.cacheDir, "ceremony.png").length(), activity.contentResolver.openInputStream(opens.data!!)!!.use { it.readBytes() }.size.toLong())
    }

    /** The page answers the app's request for its reduced path; the app tracks it with the deep link that opened the app. */
    @Test
    fun thePagesReducedPathIsTrackedWithTheDeepLink() {
        val bridge = openPageBridge()
        // The deep link is set before the page's answer arrives, so the tracking call can pair the
        // two.
        koin(DeepLinkTracker::class.java).deepLink = "https://www.nuptials.example/vendors"
        bridge.getJSVariable("reduced", "/vendors/photographers")
        val page = shadowOf((activity.deepNavigator.currentScreen as WebViewFragment).getWebView()!!)
        idleUntil { page.lastEvaluatedJavascript?.startsWith("trackPTrafico") == true }

        // The path and then the deep link, each quoted, in one call ending with a semicolon.
        assertEquals("trackPTrafico(\"/vendors/photographers\", \"https://www.nuptials.example/vendors\");", page.lastEvaluatedJavascript)
    }

    /** A task the page marks done, then a happy moment the page reports, each show the rating prompt when its flag is on. */
    @Test
    fun aTaskThePageMarksDoneAndAHappyMomentShowTheRatingPrompt() {
        // The flag is published and activated before the screen opens, so the rating prompt is
        // enabled from the start.
        FirebaseRemoteConfig.publish(mapOf("happy_moments_enabled_new" to true))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val bridge = openPageBridge()
        val preferences = koin(PreferencesProvider::class.java)
        // The file name packageName plus "_preferences" is the one Android uses for an app's
        // default shared preferences.
        val name = activity.packageName + "_preferences"
        // Reads how many times the rating prompt has shown; 0 when the key is not set.
        val shown = { preferences.getInt(name, "torraRioShowCount", 0) }

        bridge.updateChecklist("42", true)
        // Marking task 42 done shows the prompt once, raising the count from 0 to 1.
        idleUntil { shown() == 1 }
        // Sets the sessions-since-last-show count to 5 between the two triggers, so the happy
        // moment is checked with that count in place.
        preferences.putInt(name, "torraRioSessionsSinceLastShowCount", 5)
        bridge.happyMoment("vendor_booked")
        idleUntil { shown() == 2 }

        assertEquals(2, shown())
    }
}
