package app.planner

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
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.MainApplication
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn

/** Adding a vendor of a task's category to the user's team through the vendor search dialog, from the app's start, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class VendorSearchDialogTest {

    private val server = LocalApiServer.startShared()
    private val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun <T : View> View.findAll(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this))
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findAll(type) }
        else -> emptyList()
    }

    @Test
    fun aFoundVendorIsAddedToTheCategory() {
        val user = signIn(server, koin.get<HttpClient>())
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
        const val WEB = "https://www.nuptials.example"
    }
}
