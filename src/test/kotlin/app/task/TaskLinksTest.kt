package app.task

import app.task.api.TaskRemoteDataSourceImpl
import app.task.repository.BudgetRepositoryImpl
import app.task.repository.BudgetTaskRepositoryImpl
import app.task.repository.TaskDetailRepositoryImpl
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

/** Budget items and vendor categories linked to a task, through the app's repositories, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TaskLinksTest {

    private val server = LocalApiServer.startShared()
    private val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
    private val remote = TaskRemoteDataSourceImpl(httpClient, "https://api.nuptials.example/app_users/2.5/", "https://bpapi.nuptials.example/tools/v1/") { true }

    private fun signInWithTask(): Int {
        signIn(server, httpClient)
        val created = TaskRepositoryImpl(remote).createTask("Hire a photographer", null, null, null, 3).blockingGet()
        return ((created as Success).value as TaskResponseEntity).task!!.taskId!!
    }

    @Test
    fun anExpenseAddedToATaskIsLinkedAndListed() {
        val taskId = signInWithTask()
        val budgets = BudgetRepositoryImpl(remote)
        val budget = (budgets.createBudget("Photographer", 3, 1200f).blockingGet() as Success<BudgetEntity>).value

        val detail = (BudgetTaskRepositoryImpl(remote).getBudgetTaskDetailForTask(budget.id!!, taskId).blockingGet()
            as Success<TaskDetailResponseEntity>).value
        assertEquals("Photographer", detail.budget?.title)
        assertEquals(1200f, detail.budget?.estimatedCost)
        assertEquals(listOf("Photographer"), (budgets.getBudgetList().blockingGet() as Success).value.map { it.title })

        val unlinked = (BudgetTaskRepositoryImpl(remote).getBudgetTaskDetail(taskId).blockingGet()
            as Success<TaskDetailResponseEntity>).value
        assertNull(unlinked.budget)
    }

    @Test
    fun aVendorCategoryLinkedToATaskIsShownInItsDetail() {
        val taskId = signInWithTask()

        val detail = (TaskDetailRepositoryImpl(remote).getCategoryTaskDetailForCategory(taskId, 3).blockingGet()
            as Success<TaskDetailResponseEntity>).value
        assertEquals("Photography", detail.vendorCategory?.text)
        assertEquals(taskId, detail.taskId)
    }
}
