package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** Ways of adding a guest offered by the guest list. */
enum class AddGuestOption {
    MANUALLY,
    IMPORT_CONTACT,
    SEND_LINK,
}
