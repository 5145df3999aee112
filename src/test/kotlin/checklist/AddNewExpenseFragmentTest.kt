package checklist

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.di9.createApiModule
import app.expense.ui.AddNewExpenseFragment
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalApiServer
import support.signIn
import task.api.BudgetExpenseApi
import support.idleUntil

/** The add-expense screen, from the app's checklist and task modules, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddNewExpenseFragmentTest {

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

    /** Taps [view] a while after the last tap, as the screen's taps are debounced by a second. */
    private fun tap(view: android.view.View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        view.performClick()
    }

    @Test
    fun anEmptyFormIsRefusedAndAFilledOneSavesTheExpense() {
        signIn(server, koin.get<HttpClient>())
        koin.get<BudgetExpenseApi>().createBudget("Flowers", 5, 400f).blockingGet()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val fragment = AddNewExpenseFragment()
        var savedBudget: Int? = null
        fragment.setOnBudgetSelectedListener { savedBudget = it }
        fragment.show(activity.supportFragmentManager, "expense")
        shadowOf(Looper.getMainLooper()).idle()
        val view = { id: String -> fragment.requireView().findViewById<android.view.View>(
            activity.resources.getIdentifier(id, "id", activity.packageName)) }
        val category = view("etCategory") as EditText
        idleUntil { category.hasOnClickListeners() }

        tap(view("btSave"))
        idleUntil { (view("tilCost") as TextInputLayout).error != null }
        assertEquals("Enter a description", (view("tilDescription") as TextInputLayout).error)
        assertEquals("Enter the estimated cost", (view("tilCost") as TextInputLayout).error)
        assertEquals(activity.getString(app.R.string.selectCategory), (view("tilCategory") as TextInputLayout).error)

        tap(category)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.listView.performItemClick(null, 0, 0)
        idleUntil { category.text.toString() == "Flowers" }
        (view("etDescription") as EditText).setText("Bouquets")
        (view("etCost") as EditText).setText("150,5")
        tap(view("btSave"))
        idleUntil { savedBudget != null }

        val budgets = (koin.get<BudgetExpenseApi>().getBudgetList().blockingGet() as Success).value
        assertEquals(listOf("Flowers", "Bouquets"), budgets.map { it.title })
        assertEquals(150.5f, budgets.last().estimatedCost)
        assertEquals(budgets.last().id, savedBudget)
    }
}
