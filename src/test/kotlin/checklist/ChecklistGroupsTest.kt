package checklist

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import checklist.viewmodel.ChecklistEvent
import checklist.viewmodel.ChecklistViewModel2
import checklist2.ChecklistAdapter
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import gettasks.GetAllTasksUseCase
import net.wellavik.launcher.MainApplication
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn
import support.texts
import task.api.TaskApi
import taskfilter.TaskStatusFilter

/** The checklist's groups, from the app's start, over the tasks the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class ChecklistGroupsTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theChecklistShowsTheServedTasksByGroup() {
        signIn(server, koin.get<HttpClient>())
        val tasks = koin.get<TaskApi>()
        tasks.createTask("Book the venue", null, null, 1, 2).blockingGet()
        tasks.createTask("Hire a band", null, null, 4, 5).blockingGet()
        tasks.createTask("Send thank-you cards", null, null, 4, 1).blockingGet()

        val viewModel = koin.get<ChecklistViewModel2>()
        viewModel.loadTasks(TaskStatusFilter.TODO, showLoading = true)
        idleUntil { (viewModel.viewState.value as? ViewState.Content<*>)?.value is ChecklistEvent.GroupsFiltered }
        val groups = ((viewModel.viewState.value as ViewState.Content<*>).value as ChecklistEvent.GroupsFiltered).groups

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = ChecklistAdapter(null, {}, { _, _ -> }, { _, _ -> }, { _, _ -> }, {})
        list.adapter = adapter
        activity.setContentView(list)
        adapter.updateItems(groups, false)
        idleUntil { list.childCount > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)

        val shown = texts(list)
        assertEquals(listOf("12 months or more", "4 to 6 months"), groups.map { it.taskGroup.title })
        assertEquals(
            listOf("12 months or more", "Book the venue", "4 to 6 months", "Hire a band", "Send thank-you cards"),
            shown.filter { it in setOf("12 months or more", "4 to 6 months", "Book the venue", "Hire a band", "Send thank-you cards") }
        )
    }

    @Test
    fun aTaskCompletedInTheToDoListLeavesItsGroupAndIsKeptDone() {
        signIn(server, koin.get<HttpClient>())
        koin.get<TaskApi>().createTask("Book the venue", null, null, 1, 2).blockingGet()
        koin.get<TaskApi>().createTask("Order the flowers", null, null, 1, 6).blockingGet()
        val viewModel = koin.get<ChecklistViewModel2>()
        viewModel.loadTasks(TaskStatusFilter.TODO, showLoading = true)
        idleUntil { (viewModel.viewState.value as? ViewState.Content<*>)?.value is ChecklistEvent.GroupsFiltered }
        val venue = viewModel.groups.single().taskGroup.items.single { it.title == "Book the venue" }

        viewModel.updateTaskCompletion(venue.taskId, true)
        idleUntil { (viewModel.viewState.value as? ViewState.Content<*>)?.value is ChecklistEvent.TaskChangeConfirmed }

        val changed = viewModel.viewState.value.let { it as ViewState.Content<*> }.value as ChecklistEvent.TaskChangeConfirmed
        assertEquals(venue.taskId, changed.taskId)
        assertEquals(2 to 1, viewModel.header.value!!.let { it.totalTasks to it.completedTasks })
        viewModel.filterTasksByStatus(TaskStatusFilter.TODO)
        idleUntil { (viewModel.viewState.value as? ViewState.Content<*>)?.value is ChecklistEvent.GroupsFiltered }
        val todo = ((viewModel.viewState.value as ViewState.Content<*>).value as ChecklistEvent.GroupsFiltered).groups
        assertEquals(listOf("Order the flowers"), todo.flatMap { it.taskGroup.items }.map { it.title })
        val served = (koin.get<GetAllTasksUseCase>().execute(TaskResponse::class).blockingGet() as Success)
            .value.taskGroups!!.flatMap { it.items }
        assertEquals(true, served.single { it.title == "Book the venue" }.isCompleted)
    }
}
