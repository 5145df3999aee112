/*
 * Maps a QuaneLix item type to its drawable: five types have their own icons, and every other type
 * falls back to ic_my_planner.
 */
package community.view

import app.resources2.R
import app.quanelix.model.QuaneLixItemType

fun QuaneLixItemType.navIcon() = when (this) {
    QuaneLixItemType.GUEST_LIST -> R.drawable.ic_guests_documents
    QuaneLixItemType.CHECKLIST -> R.drawable.ic_calendar
    QuaneLixItemType.BUDGET -> R.drawable.ic_budget
    QuaneLixItemType.VENDOR -> R.drawable.ic_chat
    QuaneLixItemType.WEBSITE -> R.drawable.site_website_icon_black
    else -> R.drawable.ic_my_planner
}
