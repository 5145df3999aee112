package checklist

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.expense.ui.AddNewExpenseFragment
import multi.checklist.addrelatedexpense.AddRelatedExpenseFragment
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.Json
import stubs.server.LocalApiServer
import stubs.server.Store
import support.followLinkInPage
import support.idleUntil
import support.signInFromLauncher
import support.texts
import support.views
import taskdetail.TaskDetailFragment
import webview.WebViewFragment
import ui.selector.SelectorDialogFragment
import accessibility.announce.VendorSearchDialog
import java.time.Duration

/** A task's expense and vendor category, picked or added from its detail in the native checklist, reached from the launcher and a page's checklist link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class TaskDetailTest {

    /**
     * One server is shared by every test, so each test keeps its data apart by creating its own
     * user.
     */
    private val server = LocalApiServer.startShared()
    /**
     * Set by `openTaskDetail`; `task()` and the vendor assertions filter rows by this user's id.
     */
    private lateinit var user: Store.User

    /**
     * Kept so `tearDown` can close the main screen; it stays null if a test fails before signing
     * in.
     */
    private var main: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /** Taps [view] a second after the last tap (closer taps count as one). */
    private fun tap(view: View) {
        // Advances the main looper's clock by 1100 ms, just past the one-second guard, so this
        // click is not merged with the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        // Runs whatever the click posted, so the next line sees its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the last visible view whose text equals `text`, then walks up its parents to the first
     * one with a click listener. A label inside a row thus resolves to the row itself. It throws
     * if no such text or clickable ancestor exists.
     */
    private fun clickable(root: View, text: String): View =
        generateSequence(views(root).last { it is TextView && it.text.toString() == text }) { it.parent as? View }.first { it.hasOnClickListeners() }

    /**
     * Looks up a view id by its resource name at run time, so the test needs no compile-time
     * reference to the app's `R` class.
     */
    private fun id(activity: MainActivity, name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    /** A new user with the task "Book the venue" and the budget item "Rings" under Attire (linked to the task when [linked]) logs in and opens the task's detail. */
    private fun openTaskDetail(linked: Boolean = false): TaskDetailFragment {
        // The nanosecond suffix makes the email unique on the shared server, even when tests run
        // back to back.
        user = server.store().addUser("tasks${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        // Category 4 is the one the new-expense test later expects for "Attire". The returned row
        // id is kept so the task can point at it.
        val rings = server.store().table("budgets").insert(Json.obj("userId", user.id, "title", "Rings", "categoryId", 4, "estimatedCost", 900, "finalCost", 0), "id")["id"].asInt
        server.store().table("tasks").insert(Json.obj("userId", user.id, "isCompleted", false, "isPostponed", false, "isEssential", false,
            "notes", com.google.gson.JsonArray(), "title", "Book the venue", "categoryId", 2, "description", "", "periodId", 1, "date", 0)
            .apply { if (linked) addProperty("budgetId", rings) }, "taskId")
        // Both remote flags are switched on, so the checklist link opens the native screen. The
        // controller is stored in `main` before `get()`, so teardown can close it.
        val activity = signInFromLauncher(user, "secret123", mapOf("native_checklist_enabled" to true, "covid19_banner_enabled" to true)).also { main = it }.get()
        followLinkInPage(activity, "https://www.nuptials.example/tools/Checklist")
        // The checklist loads its tasks asynchronously; tapping before the row shows would make
        // `clickable` throw.
        idleUntil { (activity.deepNavigator.currentScreen as? ChecklistFragment)?.view?.let { "Book the venue" in texts(it) } == true }
        tap(clickable((activity.deepNavigator.currentScreen as ChecklistFragment).requireView(), "Book the venue"))
        // "Add an expense" only appears once the detail has loaded, which is what marks the screen
        // as ready.
        idleUntil { (activity.deepNavigator.currentScreen as? TaskDetailFragment)?.view?.let { "Add an expense" in texts(it) } == true }
        return activity.deepNavigator.currentScreen as TaskDetailFragment
    }

    /**
     * Opens the related-expense picker as a child fragment of the detail. It returns once the
     * picker lists the "Attire" category.
     */
    private fun openRelatedExpenses(): Pair<TaskDetailFragment, AddRelatedExpenseFragment> {
        val detail = openTaskDetail()
        tap(clickable(detail.requireView(), "Add an expense"))
        // This is a lambda rather than a value, because the fragment does not exist until the
        // tap's work has run. Each call looks it up again.
        val picker = { detail.childFragmentManager.fragments.filterIsInstance<AddRelatedExpenseFragment>().firstOrNull() }
        idleUntil { picker()?.view?.let { "Attire" in texts(it) } == true }
        return detail to picker()!!
    }

    /**
     * `single` throws unless this user has exactly one task. A fresh user created by
     * `openTaskDetail` has just the one.
     */
    private fun task() = server.store().table("tasks").all().single { it["userId"].asInt == user.id }

    @Test
    fun aBudgetItemOfAnotherCategoryIsPickedOnceItsCategoryIsOpened() {
        val (detail, picker) = openRelatedExpenses()
        val list = picker.requireView().findViewById<RecyclerView>(id(detail.requireActivity() as MainActivity, "rvAddRelatedExpenseList"))
        // A RecyclerView in Robolectric binds no rows until it is laid out, so the list is given a
        // tall 1080×4000 frame.
        list.layout(0, 0, 1080, 4000)
        tap(clickable(list, "Attire"))
        // Opening the category adds rows, so the list is laid out again to bind "Rings" before it
        // is looked for.
        list.layout(0, 0, 1080, 4000)
        idleUntil { "Rings" in texts(list) }
        tap(clickable(list, "Rings"))

        // Waits on both the screen and the server, since the detail can show "Rings" before the
        // link is stored.
        idleUntil { "Rings" in texts(detail.requireView()) && task().has("budgetId") }
        assertEquals("Rings", server.store().table("budgets").get(task()["budgetId"].asInt)["title"].asString)
    }

    @Test
    fun aLinkedExpenseRemovedFromItsMenuLeavesTheTask() {
        // Starts with the expense already linked, so the budget row is there to open.
        val detail = openTaskDetail(linked = true)
        val activity = detail.requireActivity() as MainActivity
        idleUntil { detail.view?.let { "Rings" in texts(it) } == true }

        val budget = detail.requireView().findViewById<SimpleImageTextView>(id(activity, "sitBudgetCategory"))
        // The row's action view opens a popup menu; Robolectric's shadow hands back the latest
        // popup, so the test can pick from it.
        tap(budget.actionView)
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The item is picked by its title rather than its position, so menu order does not matter.
        menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Remove" }.itemId, 0)
        // The removal goes through once this confirmation is answered with its negative button.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))

        // Removal is done when the task row has lost `budgetId` and the "add related expense"
        // entry shows again in place of the budget row.
        idleUntil { !task().has("budgetId") && detail.requireView().findViewById<View>(id(activity, "clAddRelatedExpense")).isShown }
        assertEquals(false, task().has("budgetId"))
        assertEquals(false, budget.isShown)
    }

    @Test
    fun aNewExpenseIsFiledUnderTheChosenCategoryAndLinkedToTheTask() {
        val (detail, picker) = openRelatedExpenses()
        val activity = detail.requireActivity() as MainActivity
        // The header's "new expense" entry opens the expense form instead of picking an existing
        // item.
        tap(picker.requireView().findViewById(id(activity, "tvRelatedExpenseHeaderNewExpense")))
        val form = { detail.childFragmentManager.fragments.filterIsInstance<AddNewExpenseFragment>().firstOrNull() }
        // Waits until the category field has a click listener, which shows the form has finished
        // binding.
        idleUntil { form()?.view?.findViewById<View>(id(activity, "etCategory"))?.hasOnClickListeners() == true }
        val view = form()!!.requireView()
        tap(view.findViewById(id(activity, "etCategory")))
        val categories = ShadowDialog.getLatestDialog() as AlertDialog
        // Finds the position of "Attire" by the adapter's item text, so the test does not depend
        // on the order of categories.
        val attire = (0 until categories.listView.adapter.count).first { categories.listView.adapter.getItem(it).toString() == "Attire" }
        // A null view is enough here, since only the position and id reach the list's item-click
        // listener.
        categories.listView.performItemClick(null, attire, 0)
        view.findViewById<EditText>(id(activity, "etDescription")).setText("Veil")
        view.findViewById<EditText>(id(activity, "etCost")).setText("120")
        tap(view.findViewById(id(activity, "btSave")))

        // Finds the new budget row by user and title; it stays null until the save reaches the
        // server.
        val veil = { server.store().table("budgets").all().singleOrNull { it["userId"].asInt == user.id && it["title"].asString == "Veil" } }
        idleUntil { veil() != null && task().has("budgetId") }
        // Category 4 is the same one the setup gave "Rings" under Attire, so the choice in the
        // dialog was stored.
        assertEquals(4, veil()!!["categoryId"].asInt)
        assertEquals(veil()!!["id"].asInt, task()["budgetId"].asInt)
    }

    /** The task's vendor search on its linked category Photographers, with the text typed in it. */
    private fun searchVendorsOfTheTask(detail: TaskDetailFragment, typed: String): () -> VendorSearchDialog? {
        val activity = detail.requireActivity() as MainActivity
        tap(clickable(detail.requireView(), "Link a vendor category"))
        val picker = { detail.childFragmentManager.fragments.filterIsInstance<SelectorDialogFragment>().firstOrNull() }
        idleUntil { picker()?.view?.let { "Photographers" in texts(it) } == true }
        val categories = picker()!!.requireView().findViewById<RecyclerView>(id(activity, "recycler"))
        // Laid out for the same reason as the expense list, so the category rows are bound before
        // they are searched.
        categories.layout(0, 0, 1080, 4000)
        // Taps the row view whose texts include "Photographers", rather than a label inside it.
        tap((0 until categories.childCount).map { categories.getChildAt(it) }.first { "Photographers" in texts(it) })
        // The vendor "add" entry only shows once a category is linked, so its visibility shows
        // that linking finished.
        idleUntil { detail.view?.findViewById<View>(id(activity, "tvVendorCategoryAdd"))?.isShown == true }
        tap(detail.requireView().findViewById(id(activity, "tvVendorCategoryAdd")))
        val search = { detail.childFragmentManager.fragments.filterIsInstance<VendorSearchDialog>().firstOrNull() }
        idleUntil { search()?.view != null }
        // Typing the text is what starts the search; results arrive asynchronously and are polled
        // by the callers.
        search()!!.requireView().findViewById<EditText>(id(activity, "etVendorSearch")).setText(typed)
        return search
    }

    @Test
    fun aVendorFoundInTheSearchOfATasksLinkedCategoryIsAddedToTheTeam() {
        val detail = openTaskDetail()
        val activity = detail.requireActivity() as MainActivity
        // A single "s" is typed. Only vendors in the linked category should come back, not every
        // name that contains the letter.
        val search = searchVendorsOfTheTask(detail, "s")

        val vendors = listOf("Villa Aurora", "Garden Palace", "Lens & Light", "Moments Studio", "Tasty Table", "Petal House")
        // The list is laid out again on every poll, so rows from a late search result get bound.
        val found = { search()!!.requireView().findViewById<RecyclerView>(id(activity, "vendorList")).let { it.layout(0, 0, 1080, 4000); texts(it).filter { t -> t in vendors } } }
        idleUntil { found().isNotEmpty() }
        // Only the two vendors in the linked category are expected, in the order the list shows
        // them.
        assertEquals(listOf("Lens & Light", "Moments Studio"), found())
        // The row under the vendors found offers to add one by name, without reading that none was found.
        assertEquals(listOf("Lens & Light", "Moments Studio", "Can't find your vendor?", "Add it by name"),
            texts(search()!!.requireView().findViewById(id(activity, "vendorList"))))
        // The vendor category link is stored on the task before any vendor is added.
        assertEquals("Photographers", task()["vendorCategory"].asJsonObject["text"].asString)

        tap(clickable(search()!!.requireView(), "Lens & Light"))
        // Picking a vendor opens a confirmation, "Add" plus the vendor's name, and this tap
        // confirms it.
        tap(clickable(search()!!.requireView(), "Add Lens & Light"))
        // The search dialog closes itself once the vendor is added.
        idleUntil { search() == null }
        // The vendor is filed under category "2", the same value the add-by-name page URL carries
        // for Photographers in the next test.
        assertEquals(listOf("2"), server.store().table("myVendors").all().filter { it["userId"].asInt == user.id }.map { it["categoryId"].asString })
    }

    /** A vendor not found is added by name on its page, which opens over the task on the task's tab; Back returns to the task. */
    @Test
    fun aVendorNotFoundIsAddedByNameOnAPageOverTheTask() {
        val detail = openTaskDetail()
        val activity = detail.requireActivity() as MainActivity
        // The tab is read before any navigation, so the test can check that the page opens on the
        // same tab.
        val tab = activity.deepNavigator.currentIndex
        // A name that matches no vendor, so the list offers to add it by name.
        val search = searchVendorsOfTheTask(detail, "Zed Studio")
        val rows = { search()!!.requireView().findViewById<RecyclerView>(id(activity, "vendorList")).also { it.layout(0, 0, 1080, 4000) } }
        idleUntil { "Add it by name" in texts(rows()) }
        tap(clickable(rows(), "Add it by name"))

        val page = { (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url }
        idleUntil { page() != null }
        // The URL is put in the failure message, so a wrong page shows which one it was.
        assertTrue("${page()}", page()!!.startsWith("https://www.nuptials.example/my-vendors/add?category=2"))
        assertEquals(tab, activity.deepNavigator.currentIndex)
        assertEquals(tab, activity.tabLayout.selectedTabPosition)

        activity.onBackPressedDispatcher.onBackPressed()
        // Compares by identity, so returning to a new detail instance would not count as going
        // back.
        idleUntil { activity.deepNavigator.currentScreen === detail }
        assertSame(detail, activity.deepNavigator.currentScreen)
        assertEquals(tab, activity.tabLayout.selectedTabPosition)
        assertEquals(true, detail.isVisible)
    }
}
