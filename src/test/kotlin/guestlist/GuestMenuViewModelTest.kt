package guestlist

import app.guestmenu.viewmodel.GuestMenuActions
import bif.form.EmailFormResult
import com.bravatec.android.lib.base.classes.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** The menus of an event, through the guest list's menu view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GuestMenuViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anAddedMenuIsSavedForTheEventAndReported() {
        val eventId = support.eventId()
        val menus = support.koin.get<GuestMenuActions> { parametersOf(eventId) }
        val results = mutableListOf<Any?>()
        menus.getState().observeForever { event -> event.consume { results.add((it as? ViewState.Content<*>)?.value ?: it) } }

        menus.addMenuItem("Vegetarian")
        idleUntil { results.any { it is EmailFormResult.Created } }

        val created = results.last() as EmailFormResult.Created
        assertEquals("Vegetarian", created.name)
        val rows = support.server.store().table("guestMenus").all().filter { it["userId"].asInt == support.user.id }
        assertEquals(listOf("${created.id}:Vegetarian:$eventId"), rows.map { "${it["id"].asInt}:${it["title"].asString}:${it["eventId"].asInt}" })
    }
}
