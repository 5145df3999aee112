package view.extensions

import android.view.MenuItem
import androidx.core.view.MenuItemCompat

/** Sets what accessibility services read for this menu item. */
fun MenuItem.setMenuItemContentDescription(description: String) {
    MenuItemCompat.setContentDescription(this, description)
}
