/*
 * Checks ToolsAdapter on its own, with no activity, by creating and binding view holders by hand
 * on a FrameLayout parent. The content holds two tools and the concierge row, and each click
 * callback appends a line to a list so the test can compare the calls in order. Tool titles use
 * framework string ids, so no app strings are needed for the titles.
 */
package app.tools.ui

import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.tools.model.Tool
import app.tools.model.ToolsContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ToolsAdapterTest {

    @Test
    fun tappingAToolRowOpensThatToolAndTheConciergeRowOpensTheConcierge() {
        val context = RuntimeEnvironment.getApplication()
        // Material views in the row layouts need a MaterialComponents theme.
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The second tool has a null last value; it reaches the callback as null and is printed as
        // "null".
        val tools = listOf(
            Tool(0, android.R.string.ok, "/tools/budget", "/budget", "budget"),
            Tool(0, android.R.string.cancel, "/tools/guests", "/guests", null),
        )
        val opened = mutableListOf<String>()
        val adapter = ToolsAdapter(
            ToolsContent(tools, showConcierge = true, conciergeAuthLink = "/concierge", conciergeUnauthLink = "/c"),
            { title, auth, unauth, tag -> opened += "$title $auth $unauth $tag" },
            { auth, unauth -> opened += "concierge $auth $unauth" },
        )
        val parent = FrameLayout(context)

        // Header, two tools, concierge.
        assertEquals(4, adapter.itemCount)
        // Position 2 is the second tool, because the header takes position 0.
        val secondTool = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2))
        adapter.onBindViewHolder(secondTool, 2)
        // The concierge holder is never bound, yet its click still reaches the concierge callback.
        val concierge = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3))

        secondTool.itemView.performClick()
        concierge.itemView.performClick()

        assertEquals(context.getString(android.R.string.cancel), secondTool.itemView.findViewById<TextView>(net.wellavik.launcher.R.id.title).text)
        // The title reaches the callback as its resource int, so the string holds the number, not
        // the text.
        assertEquals(listOf("${android.R.string.cancel} /tools/guests /guests null", "concierge /concierge /c"), opened)
    }
}
