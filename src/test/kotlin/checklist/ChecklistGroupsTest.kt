package checklist

import checklist.viewmodel.ChecklistEvent
import checklist.viewmodel.ChecklistViewModel2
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn
import task.api.TaskApi
import taskfilter.TaskStatusFilter

/** The checklist's to-do list, from the app's start, over the tasks the API stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class ChecklistGroupsTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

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
