package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** What a message to the guests is for. */
enum class MessageOptions {
    REQUEST_RSVP,
    SEND_ONLINE_INVITATION,
}
