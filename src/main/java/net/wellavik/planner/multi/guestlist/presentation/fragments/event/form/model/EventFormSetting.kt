package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model

/** The rows of the event form's settings list. */
enum class EventFormSetting {
    CREATE_LISTS,
    CREATE_SEATING_CHART,
    TRACK_MEALS,
    REMOVE_EVENT,
}
