package checklist

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.checklist.state.ManageTaskState
import app.di9.createApiModule
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import gettasks.GetAllTasksUseCase
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import planner.checklist.managetask.ManageTaskViewModel
import stubs.server.LocalApiServer
import com.bravatec.android.lib.base.classes.Success

/** The task form, from the app's checklist and task modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskFormTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            httpClientModule(),
            createApiModule("https://api.nuptials.example/app_users/2.5/", "https://bpapi.nuptials.example/tools/v1/") { true },
            checklistModule(lazy { true }),
        )
    }.koin

    init {
        val user = server.store().addUser("form${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders =
            listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
    }

    @After
    fun tearDown() = stopKoin()

    /** Lets the io work and the main looper run until [state] holds something [done] accepts. */
    private fun <T> awaitState(state: LiveData<T>, done: (T?) -> Boolean): T? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(state.value)) return state.value
            Thread.sleep(50)
        }
        return state.value
    }

    private fun content(state: ViewState?): Any? = (state as? ViewState.Content<*>)?.value

    @Test
    fun aTaskAddedInTheFormIsListedAndAShortTitleIsRefused() {
        val viewModel = koin.get<ManageTaskViewModel>()
        viewModel.loadForm()
        val form = (content(awaitState(viewModel.viewState) { content(it) is ManageTaskState.FormReady })
            as ManageTaskState.FormReady).form
        viewModel.setCategory(form.categories.first())
        viewModel.setPeriod(form.periods.last())

        viewModel.setTitle("Cak")
        viewModel.postFormValidity()
        val validity = awaitState(viewModel.viewState) { content(it) is ManageTaskState.ValidationResult }
        assertFalse((content(validity) as ManageTaskState.ValidationResult).validated)

        viewModel.setTitle("Taste the cakes")
        viewModel.saveTask()
        val saved = content(awaitState(viewModel.viewState) { content(it) is ManageTaskState.TaskSelected })
        assertEquals("Taste the cakes", (saved as ManageTaskState.TaskSelected).item.title)

        val list = koin.get<GetAllTasksUseCase>().execute(TaskListResponseEntity::class).blockingGet()
        val group = (list as Success).value.taskGroups!!.single()
        assertEquals(form.periods.last().text, group.title)
        assertEquals(listOf("Taste the cakes"), group.tasks!!.map { it.title })
    }
}
