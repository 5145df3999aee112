package app.ui.views

import android.view.View

/** Binding adapter: shows the view when [visible], else removes it from the layout. */
object VisibilityAdapters {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
