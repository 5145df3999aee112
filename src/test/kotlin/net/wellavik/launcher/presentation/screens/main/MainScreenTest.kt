/*
 * Drives MainActivity under Robolectric against the local API server, one user action per test.
 * Each test builds the screen (plainly, with a URL extra, through a sign-in from the launcher or
 * through the inbox helper), then polls with idleUntil, because tabs, menus and pages arrive
 * asynchronously. Input is played in through the web view's client, the page's JavaScript bridge,
 * the more menu, activity results and shared events. The checks read what the screen shows or what
 * the server stored. Every test leaves its controller in main so the After step can close the
 * screen before Koin stops.
 */
package net.wellavik.launcher.presentation.screens.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.webbridge.JavascriptProxy
import com.cpiz.android.bubbleview.BubbleTextView
import net.wellavik.launcher.R
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import postsignup.PostSignupStrings
import support.bridgeOf
import support.showFirstWebTab
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment
import app.ui.sheet.ContentSheetFragment
import app.ui.toast.Event
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import events.SharedEvents
import com.google.firebase.crashlytics.FirebaseCrashlytics
import reporting.ReportedApiError
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast
import support.followLinkInPage
import support.newUser
import support.pageReportsSession
import support.signInFromLauncher
import support.openInbox
import support.touchThroughWindow
import support.views
import stubs.server.Json

/** The main screen as the app opens it, with the served tab list, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Data that one test writes stays on this server, so tests that write rows use fresh users and
     * find their rows by content.
     */
    private val server = LocalApiServer.startShared()

    /**
     * Stays null until a test opens a screen; the safe calls in stop() let a test that failed
     * before that still reach stopKoin.
     */
    private var main: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun stop() {
        // The calls follow lifecycle order, and each returns the controller for the next.
        main?.pause()?.stop()?.destroy()
        // The global Koin context is cleared so the next test's application can start it again;
        // starting it a second time without this would fail.
        stopKoin()
    }

    /**
     * setup() returns before the served tab list arrives, so callers get the screen only once it
     * has at least one tab.
     */
    private fun openMainScreen(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        return activity
    }

    /** Its tabs come from the served tab list. */
    @Test
    fun theServedTabsShowAndSwitchingATabShowsItsPage() {
        val activity = openMainScreen()

        // The four titles, in this order, are the tab list the local server serves to a screen
        // opened without signing in; index 1 is Vendors.
        assertEquals(listOf("Home", "Vendors", "Messages", "Planner"),
            (0 until activity.tabLayout.tabCount).map { activity.tabLayout.getTabAt(it)!!.text.toString() })
        val home = activity.deepNavigator.currentScreen as Fragment
        assertTrue(home.isVisible)

        activity.tabLayout.getTabAt(1)!!.select()
        // The switch happens asynchronously after select(), so the test waits on the navigator's
        // index before reading currentScreen.
        idleUntil { activity.deepNavigator.currentIndex == 1 }

        val vendors = activity.deepNavigator.currentScreen as WebViewFragment
        assertTrue((vendors as Fragment).isVisible)
        assertFalse(home.isVisible)
        // The served vendors address comes back with forceNoChat=1 appended.
        assertEquals("https://www.nuptials.example/vendors?forceNoChat=1", vendors.getWebView()!!.url)
    }

    /** A page handed to the main screen under its "URL" extra (by the splash, a deep link or a push) opens for a logged-in user. */
    @Test
    fun theUrlHandedToTheMainScreenOpens() {
        // The flag is written before the activity is built, so the screen sees a logged-in user
        // when it handles the extra.
        GlobalContext.get().get<PreferencesProvider>().putBoolean(key = "PREFERENCE_KEY_IS_LOGGED_KEY", value = true)
        val url = "https://www.nuptials.example/wedding-planner/guests"
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("URL", url)).setup().also { main = it }.get()
        // A lambda is used so that each poll reads currentScreen again, as the screen changes once
        // the URL opens.
        val opened = { (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url }
        idleUntil { activity.tabLayout.tabCount > 0 && opened()?.startsWith(url) == true }

        // Worked case: the extra ".../wedding-planner/guests" opens as
        // ".../wedding-planner/guests?forceNoChat=1".
        assertEquals("$url?forceNoChat=1", opened())
    }

    /** A page that can't connect shows the error screen; its retry loads the page that failed, and the error goes once it starts. */
    @Test
    fun aPageThatCannotConnectShowsTheErrorScreenAndRetryLoadsIt() {
        val activity = openMainScreen()
        val fragment = showFirstWebTab(activity)
        val page = fragment.getWebView()!!
        val failed = "https://www.nuptials.example/vendors/page-2"
        // The shadow web view loads nothing itself, so the test calls the client's onReceivedError
        // with a host-lookup code and the failed URL, the way a real failure would arrive.
        shadowOf(page).webViewClient.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", failed)
        val error = fragment.requireView().findViewById<View>(R.id.connectionError)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)

        error.performClick()
        idleUntil { shadowOf(page).lastLoadedUrl == failed }
        // The retry only calls loadUrl; no page callbacks follow under Robolectric, so
        // onPageStarted is played by hand, and the error view hides only after it.
        shadowOf(page).webViewClient.onPageStarted(page, failed, null)
        idleUntil { error.visibility == View.GONE }

        assertEquals(failed, shadowOf(page).lastLoadedUrl)
        assertEquals(View.GONE, error.visibility)
    }

    /** A page that fails to connect is reported as a failed call, with its URL. */
    @Test
    fun aPageThatFailsToConnectIsReported() {
        val page = showFirstWebTab(openMainScreen()).getWebView()!!
        // Reports from earlier tests can still be in this list, so the count taken first lets the
        // check look only at what this error adds.
        val before = FirebaseCrashlytics.getInstance().recordedExceptions.size

        shadowOf(page).webViewClient.onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "https://www.nuptials.example/ideas/page-3")
        idleUntil { FirebaseCrashlytics.getInstance().recordedExceptions.size > before }

        // single() fails if the error produced no ReportedApiError or more than one; the failed
        // path must appear in its JSON.
        val report = FirebaseCrashlytics.getInstance().recordedExceptions.drop(before).filterIsInstance<ReportedApiError>().single()
        assertTrue(report.json, report.json.contains("ideas/page-3"))
    }

    /** The more menu of the main screen lists the items the server serves, and a tap opens one. */
    @Test
    fun theMoreMenuListsTheServedItemsAndATapOpensItsPage() {
        val activity = openMainScreen()
        val list = activity.findViewById<ExpandableListView>(R.id.menuItems)
        // The adapter is set only once the served menu has arrived.
        idleUntil { list.expandableListAdapter != null }

        // Each group is a MoreMenu.Item; its anchor is the label compared here.
        val items = (0 until list.expandableListAdapter.groupCount).map { (list.expandableListAdapter.getGroup(it) as MoreMenu.Item).anchor }
        assertEquals(listOf("Home", "Log in", "Sign up"), items)

        // performItemClick takes a flat list position, so group 2 (Sign up) is converted first;
        // the group index is also passed as the id.
        val signUp = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2))
        list.performItemClick(View(activity), signUp, 2)
        // The cast runs straight after the click, so the web screen must already be current; only
        // the page load is waited for.
        val page = activity.deepNavigator.currentScreen as WebViewFragment
        idleUntil { page.getWebView()!!.url == "https://www.nuptials.example/users-signup.php" }

        assertEquals("https://www.nuptials.example/users-signup.php", page.getWebView()!!.url)
    }

    /** With the URL router's flag on, a link tapped in a tab's page to a part the app shows natively opens the native screen. */
    @Test
    fun aLinkTappedInAPageOpensItsNativeScreen() {
        // pageReports = false leaves the session report to the test, which makes it on the page
        // where the link is then followed.
        val activity = signInFromLauncher(newUser(server), flags = mapOf("covid19_banner_enabled" to true, "native_checklist_enabled" to true), pageReports = false).also { main = it }.get()
        val page = showFirstWebTab(activity).getWebView()!!
        // The report marks the user as logged in before the link is followed.
        pageReportsSession(activity, page = page)

        assertTrue(followLinkInPage(activity, "https://www.nuptials.example/tools/Checklist", page))
        idleUntil { activity.deepNavigator.currentScreen is checklist.ChecklistFragment }
        assertTrue(activity.deepNavigator.currentScreen is checklist.ChecklistFragment)
    }

    /** A chat message the page's realtime channel delivers shows in the main screen's chat bubble. */
    @Test
    fun aChatMessageShowsInTheBubbleWithItsUnreadCount() {
        val activity = openMainScreen()
        val page = showFirstWebTab(activity).getWebView()!!
        val bridge = bridgeOf(page)

        // The badge is expected to show "2", the second argument; the third argument is not
        // checked here.
        bridge.appMessagePusher("Your planner replied", 2, 0)
        val bubble = activity.findViewById<BubbleTextView>(R.id.bubblePusher)
        idleUntil { bubble.text.isNotEmpty() }

        assertEquals("Your planner replied", bubble.text.toString())
        assertEquals(View.VISIBLE, bubble.visibility)
        val badge = activity.findViewById<TextView>(R.id.badgePusher)
        assertEquals("2", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    /** The Messages tab shows the user's unread count on its badge, which goes once the inbox marks the conversations read. */
    @Test
    fun theMessagesTabShowsTheUnreadCountUntilTheInboxMarksItRead() {
        // openInbox hands the lambda the signed-in user's id; the lambda seeds one conversation
        // and one unread message in it for that user.
        val inbox = openInbox(server) { userId, _ ->
            val marta = server.store().table("conversations").insert(Json.obj("userId", userId, "folderId", 1, "type", "1",
                "url", "https://www.nuptials.example/messages/marta", "contact", Json.obj("id", 78, "name", "Marta", "online", true)), "id")["id"].asInt
            server.store().table("messages").insert(Json.obj("userId", userId, "conversationId", marta, "text", "Are you coming?",
                "timeStamp", 1_700_000_100L, "senderId", 78, "recipientId", userId, "read", false), "messageId")
        }.also { main = it.main }
        val activity = inbox.activity
        // The badge's tab is found through the navigator's menu item whose tracking is "inbox",
        // not through a fixed tab position.
        val badge = activity.tabLayout.getTabAt(activity.navigator.getMenuItems().first { it.tracking == "inbox" }.position)!!.customView!!.findViewById<TextView>(R.id.badge)
        // The count arrives after the tab exists, so visibility and text are polled together.
        idleUntil { badge.isShown && badge.text.toString() == "2" }
        assertTrue(badge.isShown)
        assertEquals("2", badge.text.toString())

        val home = inbox.home.requireView()
        // The three touches run in order: the toolbar's menu pin, then select all, then the option
        // whose text is Mark as read.
        touchThroughWindow(home.findViewById(R.id.v11n_toolbar_menu_pin))
        touchThroughWindow(home.findViewById(R.id.selectAll))
        touchThroughWindow(views(home.findViewById(R.id.menuOptions)).first { it is TextView && it.text.toString() == "Mark as read" })
        idleUntil { badge.visibility == View.GONE }

        assertEquals(View.GONE, badge.visibility)
    }

    /** The page asks for the post-signup layer; the item chosen there opens in the main screen. */
    @Test
    fun thePostSignupLayerOpensWithThePageStringsAndTheChosenItemOpens() {
        val activity = openMainScreen()
        val fragment = showFirstWebTab(activity)
        val bridge = bridgeOf(fragment.getWebView()!!)

        // Only layerTitle is checked after the strings cross the bridge and land in the layer's
        // intent extra.
        bridge.showPostSignupLayer("""{"layerTitle":"Welcome","layerSubtitle":"Where to start","layerAction":"Go",
            "itemVendorsTitle":"Vendors","itemVendorsSubtitle":"Find them","itemVendorsAction":"https://www.nuptials.example/vendors",
            "itemWebsiteTitle":"Website","itemWebsiteSubtitle":"Build it","itemWebsiteAction":"https://www.nuptials.example/website",
            "itemInvitationsTitle":"Invitations","itemInvitationsSubtitle":"Send them","itemInvitationsAction":"https://www.nuptials.example/invitations"}""")
        // peek leaves the started activity in the queue, so the next line can take it.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PostSignupActivity::class.java.name, started.intent.component?.className)
        assertEquals("Welcome", (started.intent.getSerializableExtra("postSignupConfig") as PostSignupStrings).layerTitle)

        // The layer is never built: its result, RESULT_OK with an itemUrl extra, is delivered
        // directly, and the main screen opens that URL with forceNoChat=1 appended.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("itemUrl", "https://www.nuptials.example/website"))
        val opened = { (activity.deepNavigator.currentScreen as WebViewFragment).getWebView()?.url }
        idleUntil { opened() == "https://www.nuptials.example/website?forceNoChat=1" }

        assertEquals("https://www.nuptials.example/website?forceNoChat=1", opened())
    }

    /** The more menu's feedback item opens the feedback sheet; the feedback sent reaches the server and a toast confirms it. */
    @Test
    fun theFeedbackItemOpensTheFeedbackSheetAndSendingItConfirms() {
        val user = newUser(server)
        val activity = signInFromLauncher(user, pageReports = false).also { main = it }.get()
        val list = activity.findViewById<ExpandableListView>(R.id.menuItems)
        // Returns an empty list until the adapter exists, so the poll below never dereferences
        // null.
        val anchors = { list.expandableListAdapter?.let { a -> (0 until a.groupCount).map { (a.getGroup(it) as MoreMenu.Item).anchor } }.orEmpty() }
        idleUntil { "Send feedback" in anchors() }

        val feedback = anchors().indexOf("Send feedback")
        // The group index found by label is passed both as the packed group and as the click's id.
        list.performItemClick(View(activity), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(feedback)), feedback.toLong())
        // The sheet is looked up by its class name as tag; it turns null once the sheet is
        // dismissed, which the wait after sending relies on.
        val sheet = { activity.supportFragmentManager.findFragmentByTag(ContentSheetFragment::class.java.name) as ContentSheetFragment? }
        // The form is the sheet's first child fragment, and its view exists only after that
        // child's transaction has run.
        idleUntil { sheet()?.childFragmentManager?.fragments?.firstOrNull()?.view != null }

        val form = sheet()!!.childFragmentManager.fragments.first().requireView()
        // The sheet says what it is for: its title, the field's label and the send button's word.
        assertEquals(listOf("Feedback", "Your feedback", "Send feedback"), listOf(form.findViewById<MaterialToolbar>(R.id.toolbar).title,
            form.findViewById<GPEditText>(R.id.feedbackInput).topLabel, form.findViewById<GPButton>(R.id.submitButton).text).map { it.toString() })
        form.findViewById<GPEditText>(R.id.feedbackInput).inputView.setText("The planner works well")
        // GPButton exposes its click as a lambda, which the test invokes directly.
        form.findViewById<GPButton>(R.id.submitButton).onClick!!.invoke()
        idleUntil { ShadowToast.getTextOfLatestToast() != null && sheet() == null }

        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        // single() finds the one review with this exact comment, which also proves the text was
        // sent only once.
        val sent = server.store().table("reviews").all().single { it.get("comment")?.asString == "The planner works well" }
        assertEquals(user.id, sent.get("userId").asInt)
        assertEquals(null, sheet())
    }

    /** A task marked done shows the happy-moment rating prompt when its flag is on, and counts the showing. */
    @Test
    fun aDoneTaskShowsTheRatingPromptWhenItsFlagIsOn() {
        // The flag is published and activated before the screen opens, so the screen reads it as
        // on.
        FirebaseRemoteConfig.publish(mapOf("happy_moments_enabled_new" to true))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val activity = openMainScreen()
        val preferences = GlobalContext.get().get<PreferencesProvider>()
        // The count lives in the preferences file named packageName plus "_preferences", under
        // torraRioShowCount, and defaults to 0.
        val shown = { preferences.getInt(activity.packageName + "_preferences", "torraRioShowCount", 0) }
        assertEquals(0, shown())

        // Posting Event(true) to the shared completedEvents plays a task being marked done; the
        // wait then expects the count to move from 0 to 1.
        GlobalContext.get().get<SharedEvents>().completedEvents.value = Event(true)
        idleUntil { shown() == 1 }

        assertEquals(1, shown())
    }
}
