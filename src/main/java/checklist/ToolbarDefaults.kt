package checklist

import androidx.lifecycle.LifecycleCoroutineScope
import app.toolbar.ToolbarHost
import com.google.android.material.appbar.MaterialToolbar

/**
 * A native screen's toolbar as the toolbar host helpers lay it out: the host's setup, title and
 * height come from [ToolbarHost.ToolbarHelper].
 */
interface ToolbarDefaults : ToolbarHost {
    fun getLifecycleScope(): LifecycleCoroutineScope

    /** Sets the app bar's height again for the toolbar's current title. */
    fun MaterialToolbar.applyToolbarDefaults() = refreshAppBarHeight()

    /**
     * Sets up this toolbar with [title] and back button; a tap on the toolbar runs [onHomeClick].
     * The add item of the toolbar's menu is labelled with [menuRes].
     */
    fun MaterialToolbar.setupToolbar(
        title: String,
        onBackClick: () -> Unit,
        menuRes: Int,
        onHomeClick: () -> Unit,
        showBackButton: Boolean,
    ) {
        setupToolbar(this, title, onBackClick, null, onHomeClick, showBackButton, false)
        menu.findItem(checklistres.ViewIds.action_add_task)?.title = context.getString(menuRes)
    }
}
