/*
 * Gives the inbox home screen default accessibility behaviour: spoken descriptions for counts,
 * folders and toolbar menu items, and announcements through the speaker extensions. The
 * implementing class holds the state. It supplies viewLifecycleScope for the delayed announcement
 * and stores the title-over flag behind setTitleVisibility and isTitleOverVisible. showTitleOver
 * and hideTitleOver drive that flag, and hideTitleOver speaks only when the flag goes from visible
 * to hidden.
 */
package app.inbox.home

import android.content.res.Resources
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import app.inbox.databinding.TitleOverBinding
import app.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import view.extensions.setMenuItemContentDescription

interface InboxHomeAccessibility {

    /**
     * count is passed twice, once to choose the plural form and once as the format argument. The
     * view is then made focusable but not clickable, so it is read as plain text.
     */
    fun setCountDescription(view: View, count: Int) {
        view.contentDescription = view.resources.getQuantityString(R.plurals.accessibility_count, count, count)
        view.changeAccessibilityInfo(isFocusable = true, isClickable = false)
    }

    fun setFolderDescription(view: View, folderName: String) {
        view.contentDescription = view.resources.getString(R.string.accessibility_folder, folderName)
        // Besides the description, a click-action label from resources is attached and the view is
        // marked clickable, so activating it is announced with that label.
        view.changeAccessibilityInfo(
            clickAction = view.resources.getString(R.string.accessibility_folder_action),
            isClickable = true
        )
    }

    fun setMenuItemDescription(menuItem: MenuItem, resources: Resources, state: Boolean) {
        val menuItemDescription = resources.getString(
            if (state) R.string.accessibility_action_toggle_active else R.string.accessibility_action_toggle
        )
        menuItem.setMenuItemContentDescription(menuItemDescription)
    }

    fun setToolbarAccessibility(view: MaterialToolbar) {
        // Each item is looked up in the inflated menu, and a missing item is skipped by the ?.
        // calls.
        val menu = view.menu
        menu?.findItem(R.id.action_main)
            ?.setMenuItemContentDescription(view.resources.getString(R.string.accessibility_action_main))
        menu?.findItem(R.id.action_toggle)
            ?.setMenuItemContentDescription(view.resources.getString(R.string.accessibility_action_toggle))
    }

    fun playSpeakerForView(view: View) {
        view.playAccessibilitySpeaker()
    }

    fun playAccessibilityTitleForm(view: View) {
        val context = view.context

        // Without a context nothing is announced. Otherwise a coroutine on the main dispatcher in
        // the implementer's scope speaks the form title, waits one second (1000 ms), then moves
        // accessibility focus to the view.
        context?.let {
            viewLifecycleScope.launch(Dispatchers.Main) {
                view.playAccessibilitySpeaker(it.getString(R.string.accessibility_title_form))
                delay(TimeUnit.SECONDS.toMillis(1))
                view.focusForAccessibility()
            }
        }
    }

    fun hideTitleOver(binding: TitleOverBinding) {
        // The flag is cleared before speaking, so a second call while it is already hidden
        // announces nothing.
        if (isTitleOverVisible()) {
            setTitleVisibility(false)
            playAccessibilityTitle(binding.titleOver)
        }
    }

    fun showTitleOver() {
        setTitleVisibility(true)
    }

    val viewLifecycleScope: LifecycleCoroutineScope

    fun playAccessibilityTitle(view: View)

    fun setTitleVisibility(visible: Boolean)

    fun isTitleOverVisible(): Boolean
}
