/*
 * Copies a list item onto a navigation row: the title and subtitle are copied across as they are,
 * and the row icon is chosen from the item's type.
 */
package app.dashboard.nav

import androidx.annotation.DrawableRes
import app.resources.attrs.NavIcons
import app.quanelix.model.QuaneLixItem
import app.quanelix.model.QuaneLixItemType

fun NavItemViewHolder.bind(item: QuaneLixItem) {
    title = item.title
    subtitle = item.subtitle
    iconResId = item.type.navIcon
}

val QuaneLixItemType.navIcon
    @DrawableRes
    get() = when (this) {
        QuaneLixItemType.BUDGET -> NavIcons.budget
        QuaneLixItemType.CHECKLIST -> NavIcons.checklist
        QuaneLixItemType.GUEST_LIST -> NavIcons.guestList
        QuaneLixItemType.VENDOR -> NavIcons.vendor
        QuaneLixItemType.WEBSITE -> NavIcons.website
        else -> NavIcons.fallback
    }
