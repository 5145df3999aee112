package checklist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import checklist.search.ui.TaskSearchFragment
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import gettasks.GetAllTasksUseCase
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.MainApplication
import stubs.server.LocalApiServer
import net.wellavik.planner.ui.views.check.CheckView
import support.signIn
import task.api.TaskApi
import support.idleUntil

/** The checklist's task search, from the app's start, over the tasks the API stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class TaskSearchFragmentTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    private fun signInWithTasks(vararg titles: String) {
        signIn(server, koin.get<HttpClient>())
        titles.forEach { koin.get<TaskApi>().createTask(it, null, null, null, 2).blockingGet() }
    }

    private fun servedTasks() =
        (koin.get<GetAllTasksUseCase>().execute(TaskResponse::class).blockingGet() as Success).value.taskGroups!!.flatMap { it.items }

    private fun openSearch(search: TaskSearchFragment): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        search.show(activity.supportFragmentManager, "search")
        shadowOf(Looper.getMainLooper()).idle()
        return search.requireView()
    }

    /** Types [query] and lays out the list of matches. */
    private fun View.searchFor(query: String): RecyclerView {
        find(EditText::class.java)!!.setText(query)
        shadowOf(Looper.getMainLooper()).idle()
        val list = find(RecyclerView::class.java)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun aTaskCheckedInTheSearchIsCompletedAndTheChecklistToldOnClose() {
        signInWithTasks("Book the venue", "Hire a band")
        var reload = false
        val search = TaskSearchFragment.newInstance(servedTasks(), false).apply { setOnDismissListener { reload = true } }
        val root = openSearch(search)

        val check = root.searchFor("band").getChildAt(0).find(CheckView::class.java)!!
        check.performClick()
        idleUntil { servedTasks().single { it.title == "Hire a band" }.isCompleted }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(false, true), servedTasks().map { it.isCompleted })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        root.find(android.widget.ImageButton::class.java)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reload)
    }
}
