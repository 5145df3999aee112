/*
 * Checks that SkeletonViewHolder switches four views among the Loading, Error and Idle states. The
 * views are its own content view and the loading indicator, error view and skeleton card from
 * skeleton_layout. The item view is a FrameLayout holding a plain TextView as content plus the
 * inflated skeleton. The content is only visible in Idle, which also hides all three skeleton
 * views. The test also sets a skeleton title and expects it shown on the layout's title view.
 */
package app.ui.skeleton

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.launcher.UiState
import net.wellavik.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SkeletonViewHolderTest {

    @Test
    fun showsContentOnlyWhenIdle() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        // Content and the skeleton share one parent, so the states can switch between them in
        // place.
        val itemView = FrameLayout(context)
        val content = TextView(context)
        itemView.addView(content)
        // attachToRoot is true, so the skeleton's views join itemView and findViewById below finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.skeleton_layout, itemView, true)
        // An anonymous subclass, so the holder can be created with this item view and content.
        val holder = object : SkeletonViewHolder(itemView, content, 200) {}
        val loading = itemView.findViewById<View>(R.id.loading)
        val error = itemView.findViewById<View>(R.id.error)
        val card = itemView.findViewById<View>(R.id.skeletonCard)

        // Loading: the indicator and the card show, while the content and the error view are
        // hidden.
        holder.setState(UiState.Loading)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE),
            listOf(content, loading, error, card).map { it.visibility })

        // Error: the error view replaces the indicator, and the card stays visible.
        holder.setState(UiState.Error(noInternet = true))
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(content, loading, error, card).map { it.visibility })

        // Idle hides the whole skeleton, card included, and shows the content.
        holder.setState(UiState.Idle)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(content, loading, error, card).map { it.visibility })

        // Sets the text and makes the title visible, even while the skeleton is hidden.
        holder.setSkeletonTitle("Budget")
        val title = itemView.findViewById<TextView>(R.id.titleView)
        assertEquals("Budget", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
    }
}
