package app.ui.views

import android.view.View

object ViewVisibility {
    @JvmStatic
    fun setHidden(view: View, isHidden: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (isHidden) View.GONE else View.VISIBLE
    }
}
