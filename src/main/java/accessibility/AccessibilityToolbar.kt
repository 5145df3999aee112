package accessibility

import androidx.appcompat.widget.Toolbar
import app.resources.R
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import androidx.core.view.MenuItemCompat

interface AccessibilityToolbar{

    /**
     * method to implement accessibility on toolbar.
     * @param message text formatted into the toolbar's content description, which then takes accessibility focus.
     * When NULL, the content description is left unchanged.
     */
    fun MaterialToolbar.playAccessibilityTitleForm(message: String ?= null) {
        // Only a given message changes the description and moves accessibility focus.
        message?.let {
            contentDescription = resources.getString(R.string.bif_edit_title_format,it)
            focusForAccessibility()
        }
        // Runs on every call, with or without a message, whenever accessibility is on.
        if (context.isAccessibilityEnabled) {
            changeAccessibilityInfo(isFocusable = true, isVisibleToUser = true)
        }
    }

    /**
     * Sets the accessibility text of the toolbar's menu items that are present.
     */
    fun Toolbar.setMenuItemTitles(){
        // A missing menu or menu item is skipped, so toolbars with fewer items are fine.
        menu?.apply {
            findItem(R.id.menuItemOne)?.let { MenuItemCompat.setContentDescription(it, resources.getString(R.string.bif_edit_title_one)) }
            findItem(R.id.menuItemTwo)?.let { MenuItemCompat.setContentDescription(it, resources.getString(R.string.bif_edit_title_two)) }
            findItem(R.id.menuItemThree)?.let { MenuItemCompat.setContentDescription(it, resources.getString(R.string.bif_edit_title_three)) }
            findItem(R.id.menuItemFour)?.let { MenuItemCompat.setContentDescription(it, resources.getString(R.string.bif_edit_title_four)) }
            findItem(R.id.menuItemFive)?.let { MenuItemCompat.setContentDescription(it, resources.getString(R.string.bif_edit_title_five)) }
        }
    }


}
