package checklist

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di9.createApiModule
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import multi.checklist.addrelatedexpense.AddRelatedExpenseFragment
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import org.junit.After
import org.junit.Assert.assertEquals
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
import support.signIn
import task.api.BudgetExpenseApi
import java.time.Duration
import support.idleUntil

/** The related-expense picker of a task, from the app's checklist and task modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddRelatedExpenseFragmentTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            httpClientModule(),
            createApiModule("https://api.nuptials.example/app_users/2.5/", "https://bpapi.nuptials.example/tools/v1/") { true },
            checklistModule(lazy { true }),
        )
    }.koin

    @After
    fun tearDown() = stopKoin()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theBudgetIsListedByCategoryAndATappedItemIsChosen() {
        signIn(server, koin.get<HttpClient>())
        val budgets = koin.get<BudgetExpenseApi>()
        val rings = (budgets.createBudget("Rings", 1, 900f).blockingGet() as Success<BudgetEntity>).value
        budgets.createBudget("Officiant", 1, 250f).blockingGet()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        var chosen: Int? = null
        val picker = AddRelatedExpenseFragment.newInstance().apply { onBudgetSelectedListener = { chosen = it } }
        picker.show(activity.supportFragmentManager, "related")
        shadowOf(Looper.getMainLooper()).idle()
        val list = picker.requireView().findViewById<RecyclerView>(
            activity.resources.getIdentifier("rvAddRelatedExpenseList", "id", activity.packageName))
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Ceremony", "Rings", "Officiant", "Reception"), rows.take(4).map { texts(it).first() })
        assertEquals("Add a new expense", texts(picker.requireView()).first { it.startsWith("Add a new") })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        rows[1].performClick()
        assertEquals(rings.id, chosen)
    }
}
