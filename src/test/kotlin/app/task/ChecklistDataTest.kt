package app.task

import app.task.api.TaskRemoteDataSourceImpl
import app.task.repository.TaskRepositoryImpl
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import support.signIn

/** The checklist of the signed-in user, through the app's task repository, from the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChecklistDataTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val repository = TaskRepositoryImpl(TaskRemoteDataSourceImpl(httpClient, CORE_API, TOOLS_API) { true })

    private fun signIn() {
        signIn(server, httpClient)
    }

    private fun <T> Any.value(): T {
        @Suppress("UNCHECKED_CAST")
        return (this as Success<T>).value
    }

    @Test
    fun addedTasksAreListedByGroupAndACompletedTaskIsSeenInTheNextLoad() {
        signIn()
        val taskId = repository.createTask("Book the venue", null, "2027-01-10", 2, 2).blockingGet()
            .value<TaskResponseEntity>().task!!.taskId!!
        repository.createTask("Send invitations", "Paper ones", null, null, 7).blockingGet()

        val list = repository.getTaskList().blockingGet().value<TaskListResponseEntity>()
        assertEquals(listOf("No period", "10 to 12 months"), list.taskGroups!!.map { it.title })
        assertEquals("Book the venue", list.taskGroups!![1].tasks!!.single().title)
        assertEquals(0, list.header!!.completedTasks)

        assertEquals(true, repository.markAsDone(taskId).blockingGet().value<Boolean>())

        val reloaded = repository.getTaskList().blockingGet().value<TaskListResponseEntity>()
        assertEquals(1, reloaded.header!!.completedTasks)
        assertEquals(true, reloaded.taskGroups!![1].tasks!!.single().isCompleted)
    }

    @Test
    fun aTaskOpensTakesANoteAndIsGoneOnceDeleted() {
        signIn()
        val taskId = repository.createTask("Choose the cake", null, null, null, 2).blockingGet()
            .value<TaskResponseEntity>().task!!.taskId!!

        assertEquals(true, repository.addTaskNote("Chocolate and lemon", taskId).blockingGet().value<Boolean>())
        val detail = repository.getTaskDetail(taskId).blockingGet().value<TaskDetailResponseEntity>()
        assertEquals("Choose the cake", detail.title)
        assertEquals(listOf("Chocolate and lemon"), detail.notes!!.map { it.text })

        assertEquals(true, repository.deleteTask(taskId).blockingGet().value<Boolean>())
        val gone = repository.getTaskDetail(taskId).blockingGet()
        assertTrue((gone as Failure).error is NotFound)
    }

    private companion object {
        const val CORE_API = "https://api.nuptials.example/app_users/2.5/"
        const val TOOLS_API = "https://bpapi.nuptials.example/tools/v1/"
    }
}
