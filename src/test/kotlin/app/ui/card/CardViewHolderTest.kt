/*
 * Checks CardViewHolder with the article card layout: binding a CardModel fills the title,
 * subtitle, footer and button, and setState(Idle) shows the card. The button handler is set
 * through setOnButtonClick, and the clock is advanced before the tap so the click counts. The
 * holder is built directly on an inflated binding, with no adapter or RecyclerView.
 */
package app.ui.card

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import app.ui.launcher.UiState
import launcher.R
import model.CardModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.home.binding.ArticleCardBinding
import java.time.Duration

/** The article card shows its model once loaded, and its button runs the card's action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardViewHolderTest {

    @Test
    fun articleCardShowsItsModelAndRunsItsButton() {
        // Wraps the app context in a Material theme so the card's Material views inflate.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // Inflated with no parent; the holder wraps the root view through the binding.
        val binding = ArticleCardBinding.bind(LayoutInflater.from(context).inflate(R.layout.article_card, null))
        val holder = CardViewHolder(binding)
        var clicked = false

        // bind is called inside the holder's scope with run, so it is resolved as a member
        // extension there.
        holder.run { CardModel("Plan your menu", "Ideas for every season", "5 min read", null, "Read", "Articles").bind() }
        holder.setOnButtonClick { clicked = true }
        // Idle is the state in which the card is visible, as asserted below.
        holder.setState(UiState.Idle)
        // The button takes one click a second; the reader gets to the card first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        binding.buttonView.performClick()

        assertEquals(View.VISIBLE, binding.card.visibility)
        // The model's last argument is not among the shown texts.
        assertEquals(listOf("Plan your menu", "Ideas for every season", "5 min read", "Read"),
            listOf(binding.titleView, binding.subtitleView, binding.footerView, binding.buttonView).map { it.text.toString() })
        assertTrue(clicked)
    }
}
