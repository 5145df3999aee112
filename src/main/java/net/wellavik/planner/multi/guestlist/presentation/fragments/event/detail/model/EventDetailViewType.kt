package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import androidx.annotation.StringRes
import net.wellavik.planner.multi.guestlist.presentation.R

/** The event detail's tabs, in the order the tab bar shows them, each with its title. */
enum class EventDetailViewType(@StringRes val stringResId: Int) {
    GROUPS(R.string.event_detail_tab_groups),
    ATTENDANCE(R.string.attendance),
    MENU(R.string.menu),
    SEATING_CHART(R.string.event_detail_tab_tables),
    LISTS(R.string.event_detail_tab_lists),
}
