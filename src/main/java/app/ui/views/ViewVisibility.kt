package app.ui.views

import android.view.View

object ViewVisibility {
    @JvmStatic
    fun setHidden(view: View, isHidden: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /** While [isLoading] the view gives way to the loading text, else it shows. */
    @JvmStatic
    fun setLoading(view: View, isLoading: Boolean) {
        view.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }
}
