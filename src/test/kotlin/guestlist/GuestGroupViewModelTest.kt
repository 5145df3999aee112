package guestlist

import bif.form.EmailFormResult
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.viewmodel.GuestGroupContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** The user's guest groups, through the guest-group view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GuestGroupViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anAddedGroupIsSavedAndReported() {
        val groups = support.koin.get<GuestGroupContract>()
        val results = mutableListOf<Any?>()
        groups.viewState.observeForever { event -> event.consume { results.add((it as? ViewState.Content<*>)?.value ?: it) } }

        groups.addGroup("College friends")
        idleUntil { results.any { it is EmailFormResult.Added } }

        val created = results.last() as EmailFormResult.Added
        assertEquals("College friends", created.name)
        val rows = support.server.store().table("guestGroups").all().filter { it["userId"].asInt == support.user.id }
        assertEquals(listOf("${created.id}:College friends"), rows.map { "${it["id"].asInt}:${it["name"].asString}" })
    }
}
