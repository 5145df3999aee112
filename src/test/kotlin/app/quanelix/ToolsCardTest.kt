package app.quanelix

import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.dashboard.nav.NavSectionViewHolder
import app.dashboard.nav.bind
import app.databinding.HomeCardsBinding
import app.elvavo.QuaneLixCardViewModelImpl
import app.quanelix.model.QuaneLixItemType
import app.ui.launcher.UiState
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import quanelix.QuaneLixUseCaseImpl
import stubs.server.Json
import stubs.server.LocalApiServer

/** The tools card shows the user's progress in each planner tool, as the API stand-in serves it, and opens the tool tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ToolsCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(httpClientModule(), libTrackingModule(emptyList(), debugEventTrack = false))
    }.koin

    @After
    fun tearDown() = stopKoin()

    @Test
    fun toolsCardShowsTheServedProgressAndOpensTheToolTapped() {
        val user = server.store().addUser("tools${System.nanoTime()}@nuptials.example", "secret123", "Ana")
        val session = server.store().openSession(user)
        koin.get<HttpClient>().dynamicHeaders = listOf({ HttpHeader("x-app-session-cookie", "PHPSESSID=${session["phpSessionId"].asString}") })
        server.store().table("tasks").insert(Json.obj("userId", user.id, "title", "Book the venue", "isCompleted", true), "id")
        server.store().table("tasks").insert(Json.obj("userId", user.id, "title", "Send invitations", "isCompleted", false), "id")
        server.store().table("guests").insert(Json.obj("userId", user.id, "name", "Luis"), "id")

        val viewModel = QuaneLixCardViewModelImpl(QuaneLixUseCaseImpl(koin.get(), lazy { API }), koin.get())
        viewModel.get()
        repeat(100) {
            if (viewModel.state.value?.content != UiState.Idle) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        val context = RuntimeEnvironment.getApplication()
        val holder = NavSectionViewHolder(HomeCardsBinding.inflate(LayoutInflater.from(context)), "tools", "vendors", "budget", "checklist", "guests", "website")
        var opened: Pair<String, QuaneLixItemType>? = null
        holder.state = viewModel.state.value!!.content
        holder.bind(viewModel.card.value!!.content) { route, type -> opened = route to type }
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        holder.itemView.layout(0, 0, 2000, holder.itemView.measuredHeight)

        val list = HomeCardsBinding.bind(holder.itemView).recyclerView
        fun row(i: Int, id: String) = list.getChildAt(i).findViewById<TextView>(context.resources.getIdentifier(id, "id", context.packageName)).text.toString()
        assertEquals("Checklist", row(0, "title"))
        assertEquals("1 of 2 tasks done", row(0, "subtitle"))
        assertEquals("1 guests", row(1, "subtitle"))

        val tapped = list.getChildAt(1)
        tapped.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        tapped.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.nuptials.example/tools/guests" to QuaneLixItemType.GUEST_LIST, opened)
    }

    private companion object {
        const val API = "https://api.nuptials.example/app_users/2.5/"
    }
}
