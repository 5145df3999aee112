package guestlist

import app.guestlist.GuestListContract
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

/** The guest lists of an event, through the lists view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GuestListsViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anAddedListIsSavedForTheEventAndReported() {
        val eventId = support.eventId()
        val lists = support.koin.get<GuestListContract> { parametersOf(eventId) }
        val results = mutableListOf<Any?>()
        lists.getViewState().observeForever { event -> event.consume { results.add((it as? ViewState.Content<*>)?.value ?: it) } }

        lists.addList("Family table")
        idleUntil { results.any { it is EmailFormResult.Added } }

        val created = results.last() as EmailFormResult.Added
        assertEquals("Family table", created.name)
        val rows = support.server.store().table("guestLists").all().filter { it["userId"].asInt == support.user.id }
        assertEquals(listOf("${created.id}:Family table:$eventId"), rows.map { "${it["id"].asInt}:${it["title"].asString}:${it["eventId"].asInt}" })
    }
}
