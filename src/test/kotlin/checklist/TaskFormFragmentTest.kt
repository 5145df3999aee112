package checklist

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di9.createApiModule
import checklist.taskdetail.TaskDetailFragment
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import gettasks.GetAllTasksUseCase
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.server.LocalApiServer
import java.time.Duration
import support.idleUntil
import support.signIn

/** The new-task form, from the app's checklist and task modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskFormFragmentTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            httpClientModule(),
            createApiModule("https://api.nuptials.example/app_users/2.5/", "https://bpapi.nuptials.example/tools/v1/") { true },
            checklistModule(lazy { true }),
        )
    }.koin
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light) }

    @After
    fun tearDown() = stopKoin()

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : View> View.find(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this))
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).find(type) }
        else -> emptyList()
    }

    /** Opens [dropDown]'s picker and taps the row named [name]. */
    private fun pick(dropDown: GPDropDown, tag: String, name: String) {
        tap(dropDown)
        val picker = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        val list = picker.requireView().find(RecyclerView::class.java).single()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> row.find(TextView::class.java).any { it.text.toString() == name } }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNewTaskIsSavedOnceItsTitleIsLongEnoughAndIsListed() {
        signIn(server, koin.get<HttpClient>())

        var savedTaskId: Int? = null
        val form = TaskDetailFragment.newInstance(null).apply { setOnTaskSelected { savedTaskId = it } }
        form.show(activity.supportFragmentManager, "task")
        shadowOf(Looper.getMainLooper()).idle()
        val root = form.requireView()
        val (title, _) = root.find(GPEditText::class.java)
        val (category, periods) = root.find(GPDropDown::class.java)
        val save = root.find(GPButton::class.java).single()
        idleUntil { category.pickerMode is GPDropDownMode.BottomSheet }

        val categoryName = (category.pickerMode as GPDropDownMode.BottomSheet).items.first().name
        pick(category, "GPDropDownBottomSheetPicker", categoryName)
        val periodName = (periods.pickerMode as GPDropDownMode.Dialog).items.last().name
        pick(periods, "GPDropDownDialogPicker", periodName)
        title.inputView.setText("Cak")
        assertFalse(save.componentEnabled)

        title.inputView.setText("Taste the cakes")
        assertTrue(save.componentEnabled)
        tap(save.getChildAt(0))
        idleUntil { savedTaskId != null }

        val list = (koin.get<GetAllTasksUseCase>().execute(TaskListResponseEntity::class).blockingGet() as Success).value
        val group = list.taskGroups!!.single()
        assertEquals(periodName, group.title)
        assertEquals(listOf(savedTaskId), group.tasks!!.map { it.taskId })
        assertEquals(categoryName, group.tasks!!.single().category?.text)
    }
}
