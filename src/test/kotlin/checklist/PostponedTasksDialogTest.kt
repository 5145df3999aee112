package checklist

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.di9.createApiModule
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import gettasks.GetAllTasksUseCase
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import obvabex.ObvabexTaskDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import startup.startupModule
import stubs.server.LocalApiServer
import support.signIn
import task.api.TaskApi
import java.time.Duration
import support.texts
import support.idleUntil

/** The postponed-tasks sheet of the checklist, from the app's modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PostponedTasksDialogTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            startupModule(),
            libTrackingModule(),
            httpClientModule(),
            createApiModule("https://api.nuptials.example/app_users/2.5/", "https://bpapi.nuptials.example/tools/v1/") { true },
            checklistModule(lazy { true }),
        )
    }.koin

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theOverdueTasksAreListedAndPostponed() {
        signIn(server, koin.get<HttpClient>())
        koin.get<TaskApi>().createTask("Book the venue", null, "2020-01-10", null, 1).blockingGet()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        var closed = false
        val sheet = ObvabexTaskDialog.create { closed = true }
        sheet.show(activity.supportFragmentManager, "postponed")
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { texts(sheet.requireView()).contains("Postpone tasks") }

        val shown = texts(sheet.requireView())
        assertTrue(shown.containsAll(listOf("1 overdue tasks", "Book the venue", "Postpone tasks")))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        sheet.requireView().findViewById<View>(
            activity.resources.getIdentifier("btAction", "id", activity.packageName)).performClick()
        idleUntil { closed }

        assertTrue(closed)
        val list = (koin.get<GetAllTasksUseCase>().execute(TaskListResponseEntity::class).blockingGet() as Success).value
        assertEquals(listOf(true), list.taskGroups!!.flatMap { it.tasks!! }.map { it.isPostponed })
    }
}
