/*
 * Builds a HomeScreenToolbar on a themed context and checks two of its entry points. buildTitle
 * turns an optional title and two full names into the header text. bindContent fills the date and
 * message-count views, which are then read back by id.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.TextView
import net.wellavik.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home header's title: the couple's first names, a default for a missing name, the server's title when both names are known. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeScreenToolbarTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
    private val toolbar = HomeScreenToolbar(context)

    @Test
    fun theHeaderNamesTheCoupleByFirstNamesAndFallsBackForAMissingPartner() {
        // Only the first word of each name is kept. A non-null title replaces the names when both
        // names are given. With the second name null, the partnerDefaultName string takes its
        // place and the title is ignored.
        assertEquals("Ana & Luis", toolbar.buildTitle(null, "Ana María", "Luis Pérez"))
        assertEquals("Our wedding", toolbar.buildTitle("Our wedding", "Ana María", "Luis Pérez"))
        assertEquals("Ana & " + context.getString(R.string.partnerDefaultName), toolbar.buildTitle("Our wedding", "Ana María", null))

        // Binds with a null date and 2 as the message count. The date view then shows the
        // dateEmpty string, and the count view shows the number as text.
        toolbar.bindContent(null, "Ana María", "Luis Pérez", null, "My website", null, null, 2, null, null, null, null, null)
        assertEquals(context.getString(R.string.dateEmpty), toolbar.findViewById<TextView>(R.id.date).text.toString())
        assertEquals("2", toolbar.findViewById<TextView>(R.id.messageCount).text.toString())
    }
}
