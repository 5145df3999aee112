package app.task

import app.task.api.TaskRemoteDataSourceImpl
import app.task.repository.BudgetRepositoryImpl
import app.task.repository.BudgetTaskRepositoryImpl
import app.task.repository.TaskRepositoryImpl
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import support.signIn

/** A budget item linked to a task and removed from it again, through the app's repositories, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskLinksTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val remote = TaskRemoteDataSourceImpl(httpClient, "https://api.nuptials.example/app_users/2.5/", "https://bpapi.nuptials.example/tools/v1/") { true }

    @Test
    fun anExpenseRemovedFromATaskLeavesItsDetail() {
        signIn(server, httpClient)
        val created = TaskRepositoryImpl(remote).createTask("Hire a photographer", null, null, null, 3).blockingGet()
        val taskId = ((created as Success).value as TaskResponseEntity).task!!.taskId!!
        val budget = (BudgetRepositoryImpl(remote).createBudget("Photographer", 3, 1200f).blockingGet() as Success<BudgetEntity>).value
        val links = BudgetTaskRepositoryImpl(remote)
        val linked = (links.getBudgetTaskDetailForTask(budget.id!!, taskId).blockingGet() as Success<TaskDetailResponseEntity>).value
        assertEquals("Photographer", linked.budget?.title)

        // As the task detail's confirmRemoval asks it.
        val unlinked = (links.getBudgetTaskDetail(taskId).blockingGet() as Success<TaskDetailResponseEntity>).value

        assertNull(unlinked.budget)
    }
}
