package app.ui.views

import android.view.View

/** Binding adapter of the header's labels: shown when [visible], as [VisibilityAdapters] does. */
object ImageVisibilityAdapters {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = VisibilityAdapters.setVisible(view, visible)
}
