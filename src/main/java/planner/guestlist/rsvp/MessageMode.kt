package planner.guestlist.rsvp

/** Which link an RSVP request message carries: the wedding website or the public RSVP page. */
enum class MessageMode {
    WEDDING_WEBSITE,
    PUBLIC_URL,
}
