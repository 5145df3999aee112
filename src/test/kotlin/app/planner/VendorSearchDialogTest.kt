package app.planner

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.planner.vendorsearch.showVendorSearchDialog
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import di5.createServiceModule
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.searchModule
import stubs.server.LocalApiServer

/** Adding a vendor of a task's category to the user's team through the vendor search dialog, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VendorSearchDialogTest {

    private val server = LocalApiServer.startShared()
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(httpClientModule(), createServiceModule(API, TOOLS, lazy { VENDORS }) { true }, searchModule(API, TOOLS) { true })
    }.koin

    @After
    fun tearDown() = stopKoin()

    private fun <T : View> View.findAll(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this))
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findAll(type) }
        else -> emptyList()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aFoundVendorIsAddedToTheCategory() {
        val user = server.store().addUser("vendorsearch${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders =
            listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)

        var addedUrl: String? = null
        VendorSearchCategory(2, "Photographers", "", "$WEB/photographers")
            .showVendorSearchDialog(activity.supportFragmentManager, onQuerySubmitted = { addedUrl = it })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.single() as DialogFragment
        val root = dialog.requireView()

        root.findAll(EditText::class.java).single().setText("lens")
        val list = root.findAll(RecyclerView::class.java).single()
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val vendorRow = list.getChildAt(0)
        assertEquals("Lens & Light", vendorRow.findAll(TextView::class.java).single().text.toString())

        vendorRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val add = root.findAll(Button::class.java).single { it.text.toString() == "Add Lens & Light" }
        add.performClick()
        idleUntil { addedUrl != null }

        val linked = server.store().table("myVendors").all().single { it["userId"].asInt == user.id }
        assertEquals("2", linked["categoryId"].asString)
        assertTrue(addedUrl!!.endsWith("/my-vendors/" + linked["vendorId"].asString))
        idleUntil { dialog.isRemoving || !dialog.isAdded }
        assertTrue(!dialog.isAdded)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
        const val TOOLS = "https://bpapi.nuptials.example/tools/v1/"
        const val VENDORS = "https://www.nuptials.example/v8/"
        const val WEB = "https://www.nuptials.example"
    }
}
