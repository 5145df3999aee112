/*
 * Drives the app through HomeCards: app.open serves one kind of home card, and its lambda gets the
 * signed-in user's id to fill the server store's tables before the home loads; shows waits for a
 * text and opens checks the address opened. Taps go through the support helpers and each test
 * idles the main looper until the screen or the store reaches the state it expects. Assertions
 * read the store's tables back, filtered by app.userId, so rows other users leave don't count.
 * After each test the vendor a test added is removed and the app is stopped.
 */
package app.cards

import action.card.ActionCardViewHolder
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.contest.card.ContestCardViewHolder
import checklist.ChecklistFragment
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Json
import taskdetail.TaskDetailFragment
import support.HomeCards
import support.idleUntil
import support.pageReportsSession
import support.tap
import support.tapText
import support.texts
import support.touch
import support.views
import java.time.Duration

/** Each kind of home card, served on the home of the app as it starts for a signed-in couple: it shows the stand-in's data and its button does what it says. */
@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {

    /**
     * A new HomeCards per test instance, so every test starts the app afresh.
     */
    private val app = HomeCards()
    /**
     * A getter, so each use reads the store of the app's current server.
     */
    private val store get() = app.server.store()
    /**
     * Zero means no vendor was added; only the my-vendors test sets it, and stop() reads it.
     */
    private var vendorId = 0

    /** The shared stand-in outlives this class: a vendor a test adds leaves its catalogue again. */
    @After
    fun stop() {
        // Runs before app.stop(), and only when a test set vendorId.
        if (vendorId != 0) store.table("vendors").delete(vendorId)
        app.stop()
    }

    /** The list row that holds [text]. */
    private fun row(text: String): View =
        generateSequence(views(app.home).last { it is android.widget.TextView && it.text.toString() == text }) { it.parent as? View }
            .first { it.parent is RecyclerView }

    /** Opens the home with [card] once [rows] are served, sees it show [text] (and what [seen] checks), taps [button] and sees [url] open. */
    private fun cardOpens(card: String, text: String, button: String, url: String, seen: () -> Unit = {}, rows: (Int) -> Unit) {
        // rows runs with the user's id, filling the tables the card reads before the home is
        // served.
        app.open(card, rows = rows).shows(text)
        seen()
        tapText(app.home, button)
        app.opens(url)
    }

    @Test
    fun aDealTappedOnTheDealsCardIsOptedInKeptAndLeavesTheCard() {
        app.open("deals").shows("3 deals for you")
        // Looked up by name in the store, so the assertion below compares against the id the
        // server gave the deal.
        val deal = store.table("deals").all().first { it["name"].asString == "Photography 10% off" }["id"].asInt

        tapText(app.home, "Photography 10% off")
        // The deal shows ticked for half a second before it leaves.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); "Photography 10% off" !in texts(app.home) }

        // Exactly one opt-in for this user, and it is the tapped deal.
        assertEquals(listOf(deal), store.table("dealOptIns").all().filter { it["userId"].asInt == app.userId }.map { it["dealId"].asInt })
        assertFalse("Photography 10% off" in texts(app.home))
        // The untapped deal stays, so only the tapped one left the card.
        app.shows("Free cake tasting")
    }

    @Test
    fun twoDealsTappedWithinHalfASecondBothLeaveTheCard() {
        app.open("deals").shows("3 deals for you")
        // The row's only CheckBox; single() fails if the row has none or more than one.
        fun ticked(name: String) = views(row(name)).filterIsInstance<CheckBox>().single().isChecked

        tapText(app.home, "Photography 10% off")
        // Idles in 10 ms steps to catch the tick before the half second passes.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); ticked("Photography 10% off") }
        // The second deal is tapped while the first still shows ticked.
        row("Free cake tasting").performClick()
        // Waits until the second deal shows ticked as well.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); ticked("Free cake tasting") }
        // Idles in 100 ms steps until both deals have left the card.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); "Photography 10% off" !in texts(app.home) && "Free cake tasting" !in texts(app.home) }

        // One opt-in per tapped deal, so two for this user.
        assertEquals(2, store.table("dealOptIns").all().count { it["userId"].asInt == app.userId })
        assertFalse("Free cake tasting" in texts(app.home))
        assertFalse("Photography 10% off" in texts(app.home))
        // The third deal still shows, so only the two tapped deals left.
        app.shows("Flowers for two")
    }

    @Test
    fun aTaskTickedOnTheChecklistCardIsKeptDone() {
        // On the main screen the log-in opened, the home loads before the page reports the session.
        app.open("tasks", again = false) { id ->
            fun task(title: String, date: Long, done: Boolean) = store.table("tasks")
                .insert(Json.obj("userId", id, "title", title, "date", date, "categoryId", 2, "periodId", 5, "isCompleted", done), "taskId")
            // Three tasks with one done give "1 of 3 tasks done".
            task("Taste the menu", 1_900_000_000, false)
            task("Book the venue", 1_800_000_000, false)
            task("Set the budget", 1_700_000_000, true)
        }.shows("1 of 3 tasks done")
        // Done after the home shows its count, in the order the comment above describes.
        pageReportsSession(app.activity)
        app.shows("Book the venue")

        // Touches the row's cvCheck view, not the row itself.
        touch(views(row("Book the venue")).first { it.id == R.id.cvCheck })

        app.shows("2 of 3 tasks done")
        // The tick is written to the store, not only shown.
        assertEquals(true, store.table("tasks").all().first { it["userId"].asInt == app.userId && it["title"].asString == "Book the venue" }["isCompleted"].asBoolean)
        tapText(app.home, "See checklist")
        app.opens("https://www.nuptials.example/tools/checklist")
    }

    @Test
    fun aTaskDoneInTheNativeChecklistOpenedFromTheCardCountsOnTheCardOnceBack() {
        // With native_checklist_enabled, "See checklist" opens a ChecklistFragment in the app
        // instead of an address.
        app.open("tasks", flags = mapOf("covid19_banner_enabled" to true, "native_checklist_enabled" to true)) { id ->
            fun task(title: String, done: Boolean) = store.table("tasks")
                .insert(Json.obj("userId", id, "title", title, "description", "", "date", 1_800_000_000, "categoryId", 2, "periodId", 5,
                    "isCompleted", done, "isPostponed", false, "isEssential", false, "notes", Json.arr(emptyList<Any>())), "taskId")
            task("Book the venue", false)
            task("Set the budget", true)
        }.shows("1 of 2 tasks done")
        tapText(app.home, "See checklist")
        // Waits until the checklist is the current screen and lists the task.
        idleUntil { (app.activity.deepNavigator.currentScreen as? ChecklistFragment)?.view?.let { "Book the venue" in texts(it) } == true }

        tapText((app.activity.deepNavigator.currentScreen as ChecklistFragment).requireView(), "Book the venue")
        idleUntil { (app.activity.deepNavigator.currentScreen as? TaskDetailFragment)?.view?.let { "Mark as done" in texts(it) } == true }
        val detail = (app.activity.deepNavigator.currentScreen as TaskDetailFragment).requireView()
        // Starts at the "Mark as done" text and climbs to the first view with a click listener,
        // and taps that.
        tap(generateSequence(views(detail).last { it is android.widget.TextView && it.text.toString() == "Mark as done" }) { it.parent as? View }.first { it.hasOnClickListeners() })
        // Waits until every task of this user is marked completed in the store.
        idleUntil { store.table("tasks").all().filter { it["userId"].asInt == app.userId }.all { it["isCompleted"].asBoolean } }
        app.activity.onBackPressedDispatcher.onBackPressed() // to the checklist
        idleUntil { app.activity.deepNavigator.currentScreen is ChecklistFragment }
        app.activity.tabLayout.getTabAt(0)!!.select() // to the home

        // Back on the home, the card counts the task done in the checklist.
        app.shows("2 of 2 tasks done")
    }

    @Test
    fun theGuestListCardCountsTheGuestsAndOpensTheGuestList() = cardOpens("guestList", "3 guests", "Manage guests", "https://www.nuptials.example/tools/guests", seen = {
        // Each count shows its label beside it.
        for (label in listOf("Guests", "Attending", "Pending", "Seated")) {
            // The first two TextViews under the label's parent are taken as the label and its
            // count.
            val (title, count) = views(views(app.home).last { it is android.widget.TextView && it.text.toString() == label }.parent as View).filterIsInstance<android.widget.TextView>()
            // The label has a width and ends at or before the left edge of its count.
            assertTrue("$label: ${title.left}-${title.right} beside ${count.left}", title.width > 0 && title.right <= count.left)
        }
    }) { id ->
        fun guest(name: String, status: Int, tableId: Int?) = store.table("guests").insert(
            Json.obj("userId", id, "name", name, "events", Json.obj("1", Json.obj("status", status, "tableId", tableId))), "id")
        // Three guests are seeded, so the card shows "3 guests".
        guest("Luis", 1, 4)
        guest("Marta", 1, null)
        guest("Pablo", 0, null)
    }

    @Test
    fun theMyVendorsCardListsTheSavedVendorsAndFindsMore() {
        app.open("vendorsManager") { id ->
            val vendor = store.table("vendors").insert(Json.obj("companyName", "Casa Olivo", "sectorId", "1",
                "sectorName", "Venues", "logo", "https://cdn0.site-a.example/vendor/casa-olivo.png",
                "url", "https://www.nuptials.example/venues/casa-olivo"), "id")
            // Kept so stop() deletes this vendor after the test.
            vendorId = vendor["id"].asInt
            // The favourite refers to the vendor by its id as a string.
            store.table("vendorFavourites").insert(Json.obj("userId", id, "itemId", vendor["id"].asString), "id")
            store.table("bookedVendors").insert(Json.obj("userId", id, "vendorId", vendorId, "booked", true), "id")
        }.shows("Casa Olivo")
        // One vendor saved and one booked gives "1 of 1 in your team".
        app.shows("1 of 1 in your team")

        tapText(app.home, "Find vendors")

        // The vendor directory's address is handed to the main screen; its router keeps a directory link opened from the home on the home.
        idleUntil { app.activity.viewModel.messageEvent.value != null }
        // peekContent reads the address the event carries.
        assertEquals("https://www.nuptials.example/vendors", app.activity.viewModel.messageEvent.value!!.peekContent())
    }

    @Test
    fun theShareCardOffersTheWebsiteAndOpensTheSharePage() = cardOpens("shareNordeBex", "Share your wedding",
        "Share", "https://www.nuptials.example/tools/website/share", seen = { app.shows("Send your wedding website to your guests") }) { id ->
        store.table("weddingWebsites").insert(Json.obj("userId", id, "slug", "ana-and-leo"), "id")
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun theShopCardShowsThePromotionAndOpensTheShop() {
        app.open("shop").shows("Wedding shop")
        // The holder of the first card shows the shop promotion.
        val holder = (app.view(R.id.homeCards) as RecyclerView).findViewHolderForAdapterPosition(0) as ActionCardViewHolder
        // Under the xhdpi qualifier the card asks for the @2x image.
        assertEquals("https://cdn0.site-c.example/cards/shop@2x.jpg", holder.imageUrl)

        tapText(app.home, "Go to the shop")

        app.opens("https://www.nuptials.example/shop")
    }

    @Test
    fun theDressesCardCountsTheSavedDressesAndOpensThem() = cardOpens("myDresses", "2", "See all", "https://www.nuptials.example/my-dresses") { id ->
        store.table("dresses").insert(Json.obj("userId", id, "title", "Lace gown", "imageUrl", "https://cdn0.site-c.example/dresses/1.jpg"), "id")
        store.table("dresses").insert(Json.obj("userId", id, "title", "Silk sheath", "imageUrl", "https://cdn0.site-c.example/dresses/2.jpg"), "id")
    }

    @Test
    fun theWebsiteCardOffersDesignsAndOpensTheOnePicked() {
        app.open("website").shows("Your wedding website")
        // Waits for the designs list, a RecyclerView other than homeCards, to hold three items.
        idleUntil { views(app.home).any { it is RecyclerView && it.id != R.id.homeCards && it.childCount == 3 } }

        // Touches the second design (index 1), which opens design=2.
        touch(views(app.home).filterIsInstance<RecyclerView>().last { it.id != R.id.homeCards }.getChildAt(1))

        app.opens("https://www.nuptials.example/tools/website/new?design=2")
    }

    @Test
    fun onceThereIsAWebsiteTheWebsiteCardShowsIt() {
        // A published website with a slug makes the card show that slug.
        app.open("website") { id -> store.table("weddingWebsites").insert(Json.obj("userId", id, "slug", "ana-and-leo", "published", true), "id") }
            .shows("Your website: ana-and-leo")
    }

    @Test
    fun theToolsCardShowsTheProgressOfEachToolAndOpensTheOneTapped() {
        // Two tasks with one done and one guest make the tool rows read "1 of 2 tasks done" and "1
        // guests".
        app.open("quaneLix") { id ->
            store.table("tasks").insert(Json.obj("userId", id, "title", "Book the venue", "isCompleted", true), "id")
            store.table("tasks").insert(Json.obj("userId", id, "title", "Send invitations", "isCompleted", false), "id")
            store.table("guests").insert(Json.obj("userId", id, "name", "Luis"), "id")
        }.shows("1 of 2 tasks done")

        // The guests row opens the guest list.
        touch(row("1 guests"))

        app.opens("https://www.nuptials.example/tools/guests")
    }

    /**
     * One review of this user counts as one entry in the draw.
     */
    @Test
    fun theRewardCardCountsTheReviewsAsEntriesAndOpensTheContest() =
        cardOpens("contest", "You have 1 entry in this month's draw", "Write a review", "https://www.nuptials.example/contest") { id ->
            store.table("reviews").insert(Json.obj("userId", id, "rating", 5), "id")
        }

    @Test
    @Config(qualifiers = "xhdpi")
    fun onAnXhdpiScreenTheRewardCardIsToldItsScreenIsXhdpi() {
        app.open("contest").shows("Write a review")
        // The first card's holder, which must be a ContestCardViewHolder.
        val holder = (app.view(R.id.homeCards) as RecyclerView).findViewHolderForAdapterPosition(0) as ContestCardViewHolder
        assertTrue(holder.isWideDensityScreen)
    }

    /**
     * Two booked vendors give "2 vendors to review".
     */
    @Test
    fun theReviewCardCountsTheBookedVendorsAndOpensTheReviews() = cardOpens("reviewCard", "2 vendors to review", "Review", "https://www.nuptials.example/my-vendors/reviews") { id ->
        store.table("bookedVendors").insert(Json.obj("userId", id, "vendorId", 7, "booked", true), "id")
        store.table("bookedVendors").insert(Json.obj("userId", id, "vendorId", 8, "booked", true), "id")
    }

    @Test
    fun theRegistryCardCountsTheGiftsAndOpensTheRegistry() = cardOpens("registry", "2 gifts on your list", "Open your registry", "https://www.nuptials.example/tools/registry") { id ->
        repeat(2) { store.table("registryGifts").insert(Json.obj("userId", id, "name", "Gift $it"), "id") }
    }

    @Test
    fun theKeepSearchingCardOffersTheCategoriesNotHiredAndOpensAVendorOfAnother() {
        // A reserved vendor in category "1" is seeded; the tab list below holds the categories the
        // card offers.
        app.open("norneVik") { id ->
            store.table("myVendors").insert(Json.obj("userId", id, "vendorId", "1", "categoryId", "1", "reserved", true), "id")
        }.shows("Lens & Light")
        val tabs = views(app.home).filterIsInstance<TabLayout>().last()
        assertEquals(listOf("Photographers", "Caterers", "Florists", "Music"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The second tab, Caterers, lists its vendors.
        tabs.getTabAt(1)!!.select()
        app.shows("Tasty Table")
        touch(row("Tasty Table"))

        // The expected address is read from the vendor's row in the store.
        app.opens(store.table("vendors").all().first { it["companyName"].asString == "Tasty Table" }["url"].asString)
    }

    @Test
    fun alreadyHiredOnTheKeepSearchingCardSearchesTheShownCategoryForTheVendorHired() {
        app.open("norneVik").shows("Villa Aurora")

        tapText(app.home, "Already hired")

        // The root screen of tab 0 is the home; the search dialog is one of its child fragments.
        val home = app.activity.deepNavigator.getRootScreenOfTab(0) as androidx.fragment.app.Fragment
        val search = { home.childFragmentManager.fragments.filterIsInstance<accessibility.announce.VendorSearchDialog>().firstOrNull() }
        idleUntil { search()?.view?.let { "See all vendors in Venues" in texts(it) } == true }
        // Exactly one "See all vendors in" text shows, and it names Venues.
        assertEquals(listOf("See all vendors in Venues"), texts(search()!!.requireView()).filter { it.startsWith("See all vendors in") })
    }

    @Test
    fun theRecommendedVendorsCardListsACategorysVendorsAndOpensTheOneTapped() {
        app.open("venueRecommendations").shows("Recommended for you")
        idleUntil { views(app.home).filterIsInstance<RecommendedVendorView>().size == 2 }
        // The first category lists its two vendors in this order.
        assertEquals(listOf("Villa Aurora", "Garden Palace"), views(app.home).filterIsInstance<RecommendedVendorView>().map { it.title })
        // The card may be asked for more than once as it comes into view; a late answer would show the
        // first category again, so those answers are let in before another tab is chosen.
        val settled = System.currentTimeMillis() + 1500
        idleUntil { System.currentTimeMillis() > settled }

        // The third tab is chosen once the earlier answers are in.
        views(app.home).filterIsInstance<TabLayout>().last().getTabAt(2)!!.select()
        idleUntil { views(app.home).filterIsInstance<RecommendedVendorView>().map { it.title } == listOf("Tasty Table") }
        touch(views(app.home).filterIsInstance<RecommendedVendorView>().single())

        app.opens(store.table("vendors").all().first { it["companyName"].asString == "Tasty Table" }["url"].asString)
    }

    @Test
    fun theGuestLayerCardAsksForTheWeddingsDetails() {
        // The profile is given countryId 34 before the home loads.
        app.open("elnoRiaCard") { id -> store.user(id).profile.addProperty("countryId", 34) }.shows("Tell us about your wedding")
        val home = app.activity.deepNavigator.getRootScreenOfTab(0) as androidx.fragment.app.Fragment
        // Null unless the dialog fragment is found and added.
        fun dialog() = home.childFragmentManager.findFragmentByTag("ElnoRiaDialog")?.takeIf { it.isAdded } as talverel.ElnoRiaDialog?
        // The layer's dialog opens once with the home; the couple closes it and finds the card.
        idleUntil { dialog()?.view != null }
        // Closes the dialog the way the back key would.
        dialog()!!.requireDialog().onBackPressed()
        idleUntil { dialog() == null }
        for (text in listOf("Tell us about your wedding", "Add the date and the city of your wedding", "Add details"))
            // Each text must be present and shown on screen, not only in the tree.
            assertTrue(text, views(app.home).any { it is android.widget.TextView && it.text.toString() == text && it.isShown })

        tapText(app.home, "Add details")

        // Tapping "Add details" opens the dialog again.
        idleUntil { dialog()?.view != null }
        assertEquals(true, dialog()!!.isVisible)
    }

    /**
     * This card needs no rows, so the lambda is empty.
     */
    @Test
    fun theGuestsAppCardShowsItsTextsAndOpensTheApp() =
        cardOpens("downloadGuestApp", "Invite your guests to share their photos", "Get the guests app", "https://www.nuptials.example/tools/guests-app") {}

    @Test
    fun aCoupleWithoutTheWeddingsDateAndCityIsAskedForThemInTheDetailsDialog() {
        // The dialog asks in the couple's country (a couple signs up in one); without it the dialog closes as not loaded.
        app.open { id -> store.user(id).profile.addProperty("countryId", 34) }
        val home = app.activity.deepNavigator.getRootScreenOfTab(0) as androidx.fragment.app.Fragment
        // Waits for the dialog's view to exist under the home.
        idleUntil { home.childFragmentManager.findFragmentByTag("ElnoRiaDialog")?.view != null }

        val dialog = home.childFragmentManager.findFragmentByTag("ElnoRiaDialog") as talverel.ElnoRiaDialog
        // The dialog is showing rather than closed as not loaded.
        assertEquals(true, dialog.isVisible)
    }
}
