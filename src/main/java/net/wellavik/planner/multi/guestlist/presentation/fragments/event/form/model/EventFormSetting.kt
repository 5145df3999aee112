package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model

import guestlistres.GuestListStrings

/** The rows of the event form's settings list, each with its label's string resource. */
enum class EventFormSetting(val title: Int) {
    CREATE_LISTS(GuestListStrings.listsSettingTitle),
    CREATE_SEATING_CHART(GuestListStrings.seatingSettingTitle),
    TRACK_MEALS(GuestListStrings.mealsSettingTitle),
    REMOVE_EVENT(GuestListStrings.removeEvent),
}
