/*
 * Tests the native checklist screen end to end. Each test signs in with the native-checklist flag,
 * creates two tasks through TaskApi, follows a checklist link and waits for ChecklistFragment to
 * show them. Taps, toolbar menu items and dropdown pickers then drive completing, detail, notes,
 * deleting, expenses, adding, searching, postponing and status filtering. Assertions read both the
 * views and the local API server's tables. The private helpers walk the view tree depth-first, and
 * tap, row and the toolbar helpers step the main looper's clock before each action.
 */
package checklist

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageButton
import net.wellavik.planner.ui.views.check.CheckView
import obvabex.ObvabexTaskDialog
import checklist.search.ui.TaskSearchFragment
import checklist.taskdetail.TaskDetailFragment as AddTaskForm
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.base.classes.Success
import multi.checklist.addrelatedexpense.AddRelatedExpenseFragment
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import task.api.BudgetExpenseApi
import java.time.Duration
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalApiServer
import support.followLinkInPage
import support.newUser
import support.signInFromLauncher
import support.idleUntil
import support.texts
import task.api.TaskApi
import taskdetail.TaskDetailFragment
import config.server.ServerConfig
import events.SharedEvents
import webview.WebViewFragment
import ui.selector.SelectorDialogFragment

/** The native checklist, opened from a checklist link the main screen's URL router follows, over the tasks the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ChecklistScreenTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    /**
     * Set by openChecklist and closed in tearDown before stopKoin.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /** Signs in with two tasks, opens the main screen and follows a link to the checklist. */
    private fun openChecklist(venueDescription: String? = null, venueDate: String? = null): Pair<MainActivity, ChecklistFragment> {
        // Turning on native_checklist_enabled is what the wait below relies on: the link must open
        // ChecklistFragment.
        main = signInFromLauncher(newUser(server), flags = mapOf("covid19_banner_enabled" to true, "native_checklist_enabled" to true))
        val activity = main!!.get()
        // Both tasks are created through the app's own TaskApi after sign-in. blockingGet makes
        // sure they exist before the link is followed.
        koin.get<TaskApi>().createTask("Book the venue", venueDescription, venueDate, 1, 2).blockingGet()
        koin.get<TaskApi>().createTask("Hire a band", null, null, 4, 5).blockingGet()
        // The link's host comes from ServerConfig, so it is one the main screen's URL router
        // handles.
        followLinkInPage(activity, "https://${koin.get<ServerConfig>().webHost()}/tools/Checklist")
        idleUntil { activity.deepNavigator.currentScreen is ChecklistFragment }
        val checklist = activity.deepNavigator.currentScreen as ChecklistFragment
        // Waiting for a task title, not just the fragment, makes sure the served tasks have been
        // drawn.
        idleUntil { checklist.view?.let { texts(it).contains("Hire a band") } == true }
        return activity to checklist
    }

    @Test
    fun aChecklistLinkOpensTheChecklistWithTheServedTasksByGroup() {
        val (_, checklist) = openChecklist()

        val shown = texts(checklist.requireView())
        // Filtering keeps only the two group headers and two titles, in the order shown. This
        // checks each task sits under its own period: the venue under "12 months or more", the
        // band under "4 to 6 months".
        assertEquals(
            listOf("12 months or more", "Book the venue", "4 to 6 months", "Hire a band"),
            shown.filter { it in setOf("12 months or more", "4 to 6 months", "Book the venue", "Hire a band") }
        )
    }

    @Test
    fun aTaskCheckedInTheToDoListLeavesItAndIsKeptDone() {
        val (activity, checklist) = openChecklist()
        val list = checklist.requireView().findViewById<RecyclerView>(activity.resources.getIdentifier("recyclerView", "id", activity.packageName))

        // Only the row's CheckView with a click listener is tapped, and single fails if there is
        // none or more than one. With done always true, tap stops after the first listening view.
        tap(all(row(list, "Book the venue"), CheckView::class.java).single { it.hasOnClickListeners() }) { true }

        // A lambda, so each call reads the table afresh. last picks the newest row with that
        // title, since the shared server may hold rows from earlier tests.
        val venue = { server.store().table("tasks").all().last { it["title"].asString == "Book the venue" } }
        // The main screen asks for the rating prompt once the served answer says the task is done.
        idleUntil { "Book the venue" !in texts(checklist.requireView()) && koin.get<SharedEvents>().completedEvents.value?.handled == true }
        assertEquals(listOf("Hire a band"), texts(checklist.requireView()).filter { it in setOf("Book the venue", "Hire a band") })
        // The server's row must also show the task as completed, not just the list.
        assertTrue(venue()["isCompleted"].asBoolean)
    }

    @Test
    fun aTappedTaskOpensItsDetail() {
        val (activity, checklist) = openChecklist()

        // The done check is that the navigator has left the checklist, so tap climbs parents until
        // one opens a screen.
        tap(find(checklist.requireView(), "Book the venue")) { activity.deepNavigator.currentScreen !== checklist }
        idleUntil { (activity.deepNavigator.currentScreen as? TaskDetailFragment)?.view?.let { texts(it).contains("Book the venue") } == true }

        val detail = activity.deepNavigator.currentScreen as TaskDetailFragment
        assertTrue(texts(detail.requireView()).contains("Book the venue"))
    }

    /** A link in a task's description opens its page in the app. */
    @Test
    fun aLinkInATasksDescriptionOpensItsPage() {
        val page = koin.get<ServerConfig>().webBaseUrl() + "/wedding-ideas/venue-tips"
        // The description is HTML linking to a page under the web base URL, and the detail renders
        // that link as a ClickableSpan.
        val (activity, checklist) = openChecklist(venueDescription = """Compare <a href="$page">venues</a> first.""")
        tap(find(checklist.requireView(), "Book the venue")) { activity.deepNavigator.currentScreen !== checklist }
        val detail = activity.deepNavigator.currentScreen as TaskDetailFragment
        // findContaining matches a substring, since the rendered description holds more text than
        // the link.
        idleUntil { detail.view?.let { findContaining(it, "venues") } != null }

        val description = findContaining(detail.requireView(), "venues")!!
        (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).single().onClick(description)
        // A lambda, so each check reads the URL of the current screen's web view again.
        val opened = { (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url }
        // startsWith, not equality, so anything the app adds after the page's address still
        // passes.
        idleUntil { opened()?.startsWith(page) == true }
        assertTrue(opened()!!.startsWith(page))
    }

    @Test
    fun aTaskIsCompletedGivenANoteAndDeletedFromItsDetail() {
        val (activity, checklist) = openChecklist()
        tap(find(checklist.requireView(), "Book the venue")) { activity.deepNavigator.currentScreen !== checklist }
        val detail = activity.deepNavigator.currentScreen as TaskDetailFragment
        idleUntil { texts(detail.requireView()).contains("Mark as done") }
        val tasks = server.store().table("tasks")
        // The id is read once from the newest matching row. venue() then looks the task up by id,
        // so it returns null after deletion.
        val venueId = tasks.all().last { it["title"].asString == "Book the venue" }["taskId"].asInt
        val venue = { tasks.get(venueId) }

        // With done always true, the first view that listens for taps is clicked exactly once.
        tap(find(detail.requireView(), "Mark as done")) { true }
        idleUntil { texts(detail.requireView()).contains("Done") }
        assertEquals(true, venue()!!["isCompleted"].asBoolean)

        tap(find(detail.requireView(), "Add a note")) { ShadowDialog.getLatestDialog() != null }
        val noteDialog = ShadowDialog.getLatestDialog() as AlertDialog
        findInput(noteDialog.window!!.decorView)!!.setText("Ask for the garden")
        // The test submits the note through BUTTON_NEGATIVE, and the wait below checks that the
        // note then shows.
        noteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { texts(detail.requireView()).contains("Ask for the garden") }
        // Notes are a JSON array on the task row, and the newest is last.
        assertEquals("Ask for the garden", venue()!!["notes"].asJsonArray.last().asJsonObject["text"].asString)

        // The delete control is found by content description. The tap ends once a dialog other
        // than the note dialog is the latest.
        tap(findDescribed(detail.requireView(), "Delete task")) { ShadowDialog.getLatestDialog() !== noteDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Deleting must bring back the same checklist instance, which no longer lists the task.
        idleUntil { activity.deepNavigator.currentScreen === checklist && !texts(checklist.requireView()).contains("Book the venue") }
        assertEquals(null, venue())
        assertEquals(listOf("Hire a band"), texts(checklist.requireView()).filter { it in setOf("Book the venue", "Hire a band") })
    }

    @Test
    fun anExpenseChosenForATaskIsShownInItsDetail() {
        val (activity, checklist) = openChecklist()
        // The expense is created through BudgetExpenseApi. The cast fails the test unless it
        // succeeds, and its id is compared at the end.
        val rings = (koin.get<BudgetExpenseApi>().createBudget("Rings", 1, 900f).blockingGet() as Success<BudgetEntity>).value
        tap(find(checklist.requireView(), "Book the venue")) { activity.deepNavigator.currentScreen !== checklist }
        val detail = activity.deepNavigator.currentScreen as TaskDetailFragment
        idleUntil { texts(detail.requireView()).contains("Add an expense") }

        // The expense picker opens as a child fragment of the detail, and its presence ends the
        // tap.
        tap(find(detail.requireView(), "Add an expense")) { detail.childFragmentManager.fragments.any { it is AddRelatedExpenseFragment } }
        val picker = detail.childFragmentManager.fragments.single { it is AddRelatedExpenseFragment }
        val list = picker.requireView().findViewById<RecyclerView>(
            activity.resources.getIdentifier("rvAddRelatedExpenseList", "id", activity.packageName))
        // row lays out the list and returns the row whose texts contain "Rings".
        row(list, "Rings").performClick()

        idleUntil { texts(detail.requireView()).contains("Rings") }
        assertTrue(texts(detail.requireView()).contains("Rings"))
        val venue = server.store().table("tasks").all().last { it["title"].asString == "Book the venue" }
        // The chosen budget's id must be stored on the task's row.
        assertEquals(rings.id, venue["budgetId"].asInt)
    }

    @Test
    fun aTaskAddedFromTheToolbarIsSavedOnceItsTitleIsLongEnoughAndListed() {
        val (activity, checklist) = openChecklist()
        toolbarAction(checklist, "action_add_task")
        idleUntil { checklist.childFragmentManager.fragments.any { it is AddTaskForm && it.view != null } }
        val root = checklist.childFragmentManager.fragments.single { it is AddTaskForm }.requireView()
        val title = all(root, GPEditText::class.java).first()
        // Destructuring takes the first two dropdowns, category and then periods; any further ones
        // are ignored.
        val (category, periods) = all(root, GPDropDown::class.java)
        val save = all(root, GPButton::class.java).single()
        // The category dropdown switches to bottom-sheet mode only once its items are there, so
        // picking waits for it.
        idleUntil { category.pickerMode is GPDropDownMode.BottomSheet }

        // The first category and the last period are picked. The period's name is kept to find its
        // header in the list later.
        pick(activity, category, "GPDropDownBottomSheetPicker", (category.pickerMode as GPDropDownMode.BottomSheet).items.first().name)
        val period = (periods.pickerMode as GPDropDownMode.Dialog).items.last().name
        pick(activity, periods, "GPDropDownDialogPicker", period)
        // A three-letter title leaves save disabled, and the longer title below enables it.
        title.inputView.setText("Cak")
        assertFalse(save.componentEnabled)
        title.inputView.setText("Taste the cakes")
        assertTrue(save.componentEnabled)
        // The tap goes to the button's first child.
        tap(save.getChildAt(0)) { true }

        idleUntil { texts(checklist.requireView()).contains("Taste the cakes") }
        val shown = texts(checklist.requireView())
        // indexOf gives -1 if the period is missing, which the range rejects. The range also
        // rejects an index after the title, so the header must be shown above the task.
        assertTrue(shown.indexOf(period) in 0 until shown.indexOf("Taste the cakes")) // listed under its period
    }

    @Test
    fun theToolbarsSearchFindsATaskByWordsAndOpensIt() {
        val (activity, checklist) = openChecklist()
        toolbarAction(checklist, "action_search_tasks")
        // The search fragment must be attached once toolbarAction has idled, or single fails.
        val search = checklist.childFragmentManager.fragments.single { it is TaskSearchFragment }.requireView()

        // Mixed case across two words is still expected to match "Hire a band".
        findInput(search)!!.setText("a BAND")
        shadowOf(Looper.getMainLooper()).idle()
        val list = all(search, RecyclerView::class.java).single()
        tap(row(list, "Hire a band")) { activity.deepNavigator.currentScreen is TaskDetailFragment }

        // Only the band task matches, so the result list holds one row.
        assertEquals(1, list.adapter!!.itemCount)
        idleUntil { (activity.deepNavigator.currentScreen as? TaskDetailFragment)?.view?.let { texts(it).contains("Hire a band") } == true }
    }

    @Test
    fun aTaskCheckedInTheToolbarsSearchIsCompletedShownDoneInALaterSearchAndTheChecklistReloadedOnClose() {
        val (_, checklist) = openChecklist()
        toolbarAction(checklist, "action_search_tasks")
        val search = checklist.childFragmentManager.fragments.single { it is TaskSearchFragment } as DialogFragment
        // Each call types the query again, so the search runs anew. It then gives the first
        // CheckView in the band's row.
        val bandChecked = {
            findInput(search.requireView())!!.setText("band")
            shadowOf(Looper.getMainLooper()).idle()
            all(row(all(search.requireView(), RecyclerView::class.java).single(), "Hire a band"), CheckView::class.java).first()
        }

        tap(bandChecked()) { true }
        // Each poll reruns the search, so the check state is read from a freshly drawn row.
        idleUntil { bandChecked().isChecked() }
        // The last two rows are this test's tasks in creation order: the venue still open, the
        // band done.
        assertEquals(listOf(false, true), server.store().table("tasks").all().takeLast(2).map { it["isCompleted"].asBoolean })

        // The search view's only ImageButton closes it, and the tap ends once the dialog is
        // removed.
        tap(all(search.requireView(), ImageButton::class.java).single()) { !search.isAdded }
        // Closing the search reloads the checklist, whose to-do list then drops the completed band
        // task.
        idleUntil { !texts(checklist.requireView()).contains("Hire a band") }
        assertEquals(listOf("Book the venue"), texts(checklist.requireView()).filter { it in setOf("Book the venue", "Hire a band") })
    }

    @Test
    fun theOverdueTasksBannerOpensTheSheetThatPostponesThem() {
        // A past due date makes the venue task overdue, which the banner counts.
        val (_, checklist) = openChecklist(venueDate = "2020-01-10")
        idleUntil { texts(checklist.requireView()).contains("1 overdue tasks") }

        // The banner's "Postpone tasks" opens the sheet as a child fragment of the checklist.
        tap(find(checklist.requireView(), "Postpone tasks")) { checklist.childFragmentManager.fragments.any { it is ObvabexTaskDialog } }
        val sheet = checklist.childFragmentManager.fragments.single { it is ObvabexTaskDialog } as DialogFragment
        idleUntil { texts(sheet.requireView()).contains("Book the venue") }
        assertTrue(texts(sheet.requireView()).containsAll(listOf("1 overdue tasks", "Book the venue", "Postpone tasks")))

        // The sheet has its own button with the same text, and that one does the postponing.
        tap(find(sheet.requireView(), "Postpone tasks")) { true }
        idleUntil { !sheet.isAdded && !texts(checklist.requireView()).contains("1 overdue tasks") }
        val venue = server.store().table("tasks").all().last { it["title"].asString == "Book the venue" }
        // The server's row must record the task as postponed.
        assertEquals(true, venue["isPostponed"].asBoolean)
    }

    @Test
    fun theStatusSheetMarksTheCurrentChoice() {
        val (activity, checklist) = openChecklist()
        val list = checklist.requireView().findViewById<RecyclerView>(activity.resources.getIdentifier("recyclerView", "id", activity.packageName))
        // A lambda, since the sheet is added and removed during the test; it gives null while no
        // sheet is shown.
        val sheet = { checklist.childFragmentManager.findFragmentByTag("checklist_task_status_selector") as DialogFragment? }
        /** Opens the status sheet with a finger on the status the filter bar shows, [status], and gives the rows whose check mark is drawn checked. */
        fun markedRows(status: String): List<String> {
            // The filter bar is the list row showing the current status. Its filterCounter view is
            // where the touch lands.
            val shown = row(list, status).findViewById<View>(activity.resources.getIdentifier("filterCounter", "id", activity.packageName))
            // The clock steps past a second so this touch is not merged with the previous tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            // A down and an up event are sent to the counter's parent at the counter's centre, in
            // the parent's coordinates, as a finger would.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                (shown.parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.left + shown.width / 2f, shown.top + shown.height / 2f, 0))
            }
            idleUntil { sheet()?.view != null }
            // Rows count as marked by the check-mark drawable's state, not by any checked
            // property.
            return all(sheet()!!.requireView(), CheckedTextView::class.java)
                .filter { it.checkMarkDrawable?.state?.contains(android.R.attr.state_checked) == true }
                .map { it.text.toString() }
        }

        // Opened from "To do", only that row is marked.
        assertEquals(listOf("To do"), markedRows("To do"))
        // Choosing "Done" closes the sheet and filters the list, which drops the band task that is
        // not done.
        tap(find(sheet()!!.requireView(), "Done")) { true }
        idleUntil { sheet() == null && "Hire a band" !in texts(checklist.requireView()) }
        // Reopened from the bar now showing "Done", only "Done" is marked.
        assertEquals(listOf("Done"), markedRows("Done"))
    }

    /** Taps the checklist toolbar's menu item [name]. */
    private fun toolbarAction(checklist: ChecklistFragment, name: String) {
        // Resolves menu and view ids by resource name in the checklist's package.
        fun id(name: String) = checklist.resources.getIdentifier(name, "id", checklist.requireContext().packageName)
        // Same clock step as before a tap, so this action is not merged with an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // performIdentifierAction runs the item's handler without a view being tapped.
        checklist.requireView().findViewById<MaterialToolbar>(id("toolbar")).menu.performIdentifierAction(id(name), 0)
        // Idling lets any fragment the action adds attach before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens [dropDown]'s picker and taps the row named [name]. */
    private fun pick(activity: FragmentActivity, dropDown: GPDropDown, tag: String, name: String) {
        // The clock is advanced first, so opening the picker is not merged with an earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        dropDown.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is on the activity's fragment manager under the given tag, not on the form's
        // child manager.
        val picker = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        // The picker must hold exactly one RecyclerView.
        row(all(picker.requireView(), RecyclerView::class.java).single(), name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first with parents before children, so results follow layout order. A view that
     * matches is returned without searching its own children.
     */
    private fun <T : View> all(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { all(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** Lays out [list] once its rows are served and gives the row showing [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Waits until the adapter serves items; with no adapter the count reads 0.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // RecyclerView creates row views only when laid out, so the list is measured and laid out
        // by hand: 1080 wide and at most 4000 high.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // Advancing the clock lets work started by the layout run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // first throws if no laid-out row shows the text, which fails the test.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    /** Taps [view], or the nearest of its parents that listens for taps, until [done] holds. */
    private fun tap(view: View?, done: () -> Boolean) {
        // Starts at the given view and climbs its parents.
        var row = view
        while (row != null) {
            // Views without click listeners are skipped. If the climb passes the root without done
            // holding, tap returns quietly and a later check fails.
            if (row.hasOnClickListeners()) {
                // Taps closer together than a second count as one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
                row.performClick()
                // Idling runs work posted by the click before done is checked.
                shadowOf(Looper.getMainLooper()).idle()
                // If done is still false, the climb goes on, so a parent may be clicked as well.
                if (done()) return
            }
            row = row.parent as? View
        }
    }

    /**
     * Gives the first EditText in depth-first order, or null if there is none.
     */
    private fun findInput(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findInput(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Matches the content description exactly, first in depth-first order.
     */
    private fun findDescribed(view: View, description: String): View? = when {
        view.contentDescription?.toString() == description -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findDescribed(view.getChildAt(it), description) }
        else -> null
    }

    /**
     * Matches a substring of a TextView's text, first in depth-first order.
     */
    private fun findContaining(view: View, text: String): TextView? = when {
        view is TextView && view.text.contains(text) -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findContaining(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Matches a TextView's whole text exactly, first in depth-first order, or null if none.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
